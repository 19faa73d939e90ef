/*
 * Fingerprint permission callback for the manual check. A grant calls triggerCreateFingerprintKey,
 * and a refusal only shows a toast asking to enable the permission in settings. Neither override
 * calls the superclass.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.ManualCheckActivity;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

/**
 * 手动检测指纹验证权限请求回调类
 */
public class ManualCheckFingerprintCallback extends PermissionDialogs.PermissionCallback {
    public final ManualCheckActivity activity;

    public ManualCheckFingerprintCallback(ManualCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(Context ctx) {
        AppUtils.showShortToast(activity,"请在设置开启指纹权限才能正常检测");
    }

    @Override
    public void onGranted() {
        ManualCheckActivity.triggerCreateFingerprintKey(activity);
    }
}
