/*
 * Restarts fingerprint key creation in a CheckFragment once the permission prompt is granted, and
 * shows a short toast when it is denied.
 */
package app.check.permission;

import android.content.Context;

import com.melvenia.gk.main.fragment.CheckFragment;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

public class FingerprintPermissionCallback extends PermissionDialogs.PermissionCallback {
    public final CheckFragment fragment;

    public FingerprintPermissionCallback(CheckFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onGranted runs fingerprint key creation again. Super is not called here or in onDenied.
     */
    @Override
    public void onGranted() {
        CheckFragment.startFingerprintKeyCreation(fragment);
    }

    @Override
    public void onDenied(Context context) {
        // The toast uses the fragment's activity as context rather than the context passed in.
        AppUtils.showShortToast(fragment.getActivity(),"请在设置开启指纹权限才能正常检测");
    }
}
