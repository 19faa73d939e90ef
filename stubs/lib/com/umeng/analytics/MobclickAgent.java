package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for Umeng analytics' MobclickAgent (an analytics service that no registry
 * serves): page resume and pause reports go nowhere.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
