/*
 * Routes the auto check's permission outcome to AutoCheckActivity's static denied and granted
 * handlers. Neither override calls the superclass, so whatever the base handlers do is skipped
 * here.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.AutoCheckActivity;

import app.ui.PermissionDialogs;

/**
 * 自检权限请求回调类
 */
public class AutoCheckPermissionCallback extends PermissionDialogs.PermissionCallback {
    public final AutoCheckActivity activity;

    public AutoCheckPermissionCallback(AutoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(Context ctx) {
        AutoCheckActivity.handlePermissionDenied(activity);
    }

    @Override
    public void onGranted() {
        AutoCheckActivity.handlePermissionGranted(activity);
    }
}
