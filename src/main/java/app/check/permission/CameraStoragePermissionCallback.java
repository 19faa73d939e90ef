package app.check.permission;

import android.content.Context;

import com.melvenia.gk.main.fragment.CheckFragment;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

/**
 * requestCode is kept so that onGranted reopens the camera confirmation for the same request code.
 * Neither override calls super.
 */
public class CameraStoragePermissionCallback extends PermissionDialogs.PermissionCallback {
    public final CheckFragment fragment;
    public final int requestCode;

    public CameraStoragePermissionCallback(CheckFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        CheckFragment.showCameraConfirmStatic(fragment, requestCode);
    }

    @Override
    public void onDenied(Context context) {
        AppUtils.showShortToast(fragment.getActivity(),"请在设置中开启相机和存储权限才能正常检测");
    }
}
