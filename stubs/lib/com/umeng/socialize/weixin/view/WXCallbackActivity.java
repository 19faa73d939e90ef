package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Plain stand-in for the Umeng share SDK's WeChat callback activity (a share service that no
 * registry serves): the app's WXEntryActivity extends it and handles WeChat's answers itself.
 */
public class WXCallbackActivity extends Activity {
}
