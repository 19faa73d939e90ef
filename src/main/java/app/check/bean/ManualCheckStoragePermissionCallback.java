/*
 * Carries a request code through the camera and storage permission request for the manual check.
 * When access is granted, it asks the activity to confirm camera use through promptCameraConfirm
 * with that code. When access is refused, it only shows a toast. Neither override calls the
 * superclass.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.ManualCheckActivity;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

/**
 * 手动检测相机和存储权限请求回调类
 */
public class ManualCheckStoragePermissionCallback extends PermissionDialogs.PermissionCallback {
    public final ManualCheckActivity activity;
    public final int requestCode;

    /**
     * requestCode is not read here. It is passed unchanged to promptCameraConfirm once both
     * permissions are granted.
     */
    public ManualCheckStoragePermissionCallback(ManualCheckActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onDenied(Context ctx) {
        AppUtils.showShortToast(activity,"请在设置中开启相机和存储权限才能正常检测");
    }

    @Override
    public void onGranted() {
        ManualCheckActivity.promptCameraConfirm(activity, requestCode);
    }
}
