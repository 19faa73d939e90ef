/*
 * Keeps the number to dial while the call permission is requested. When access is granted,
 * ManualCheckActivity.triggerDial dials that number. When it is refused, only a short toast asks
 * the user to enable the permission in settings.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.ManualCheckActivity;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

public class ManualCheckCallPermissionCallback extends PermissionDialogs.PermissionCallback {
    public final ManualCheckActivity activity;
    public final String phoneNumber;

    public ManualCheckCallPermissionCallback(ManualCheckActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onDenied(Context ctx) {
        AppUtils.showShortToast(activity,"请在设置开启拨打电话权限才能正常检测");
    }

    @Override
    public void onGranted() {
        ManualCheckActivity.triggerDial(activity, phoneNumber);
    }
}
