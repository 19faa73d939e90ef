/*
 * Phone permission callback for the deep check. A refusal shows the activity's permission dialog
 * explaining that phone info can't be read without it. A grant moves on to showQueryDialog.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.DeepCheckActivity;

import app.ui.PermissionDialogs;

/**
 * 深度检测电话权限请求回调类
 */
public class DeepCheckPhonePermissionCallback extends PermissionDialogs.PermissionCallback {
    public final DeepCheckActivity activity;

    public DeepCheckPhonePermissionCallback(DeepCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(Context ctx) {
        activity.showPermissionDialog("开启电话权限", "你还没有开启电话权限，开启之后才可读取手机信息");
    }

    @Override
    public void onGranted() {
        activity.showQueryDialog();
    }
}
