/*
 * Permission callback for the auto check that runs the base handling first. It then records the
 * current result as "异常" when access is refused, or resumes the check through
 * AutoCheckActivity.continueCheck when it is allowed.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.AutoCheckActivity;

import app.ui.PermissionDialogs;

/**
 * 自检权限回调类，拒绝时将结果记为异常
 */
public class AutoCheckErrorCallback extends PermissionDialogs.PermissionCallback {
    public final AutoCheckActivity activity;

    public AutoCheckErrorCallback(AutoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(Context ctx) {
        super.onDenied(ctx);
        AutoCheckActivity.recordResult(activity, "异常");
    }

    @Override
    public void onGranted() {
        super.onGranted();
        AutoCheckActivity.continueCheck(activity);
    }
}
