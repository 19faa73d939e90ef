/*
 * Starts the QR scanner from a CheckFragment once camera permission is granted, or shows a short
 * toast if it is denied. Both overrides run the base class handling first, then act on the
 * fragment held since construction.
 */
package app.check.permission;

import android.content.Context;
import android.content.Intent;

import com.melvenia.gk.R;
import com.melvenia.gk.main.fragment.CheckFragment;
import com.melvenia.gk.qrcode.activity.CaptureActivity;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

import org.jetbrains.annotations.NotNull;

public class CameraPermissionCallback extends PermissionDialogs.PermissionCallback {
    public final CheckFragment fragment;

    public CameraPermissionCallback(CheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        super.onGranted();

        // Passes the scan prompt to the scanner under the "tip" extra, using the fragment's string
        // resource.
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        intent.putExtra("tip", fragment.getString(R.string.scan_user_qr));
        // The scan result comes back to the fragment's onActivityResult under captureRequestCode.
        fragment.startActivityForResult(intent, fragment.captureRequestCode); //扫描用户二维码
    }

    @Override
    public void onDenied(@NotNull Context context) {
        super.onDenied(context);
        AppUtils.showShortToast(fragment.getActivity(), "请在设置开启相机权限才能保存到其他账号");
    }
}
