/*
 * Camera permission callback for the manual check that opens the QR scanner once access is granted
 * and shows a toast otherwise. Both overrides run the superclass handler first.
 */
package app.check.bean;

import android.content.Context;
import android.content.Intent;

import com.melvenia.gk.R;
import com.melvenia.gk.check.activity.ManualCheckActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

import org.jetbrains.annotations.NotNull;

public class ManualCheckCameraCallback extends PermissionDialogs.PermissionCallback {
    public final ManualCheckActivity activity;

    public ManualCheckCameraCallback(ManualCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(@NotNull Context ctx) {
        super.onDenied(ctx);
        AppUtils.showShortToast(activity,"请在设置开启相机权限才能保存到其他账号");
    }

    @Override
    public void onGranted() {
        super.onGranted();
        // The manual check activity is the launching Context, so the scanner starts from that
        // screen and its result returns to it.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("tip", activity.getString(R.string.scan_user_qr));
        // The scan result comes back through that activity's onActivityResult under requestQrCode.
        activity.startActivityForResult(intent, activity.requestQrCode);
    }
}
