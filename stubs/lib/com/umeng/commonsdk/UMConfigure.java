package com.umeng.commonsdk;

import android.content.Context;

/**
 * Plain stand-in for the Umeng common SDK's UMConfigure (an analytics and push service that no
 * registry serves): there is no such service here, so the settings go nowhere.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void enableIccidCollection(boolean enable) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
