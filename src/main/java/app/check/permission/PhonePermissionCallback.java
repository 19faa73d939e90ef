package app.check.permission;

import android.content.Context;

import com.melvenia.gk.main.fragment.CheckFragment;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

/**
 * Neither override calls super, so onGranted only repeats the dial with the stored phoneNumber and
 * onDenied only shows a toast.
 */
public class PhonePermissionCallback extends PermissionDialogs.PermissionCallback {
    public final CheckFragment fragment;
    public final String phoneNumber;

    public PhonePermissionCallback(CheckFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onGranted() {
        CheckFragment.dialNumberStatic(fragment, phoneNumber);
    }

    @Override
    public void onDenied(Context context) {
        AppUtils.showShortToast(fragment.getActivity(),"请在设置开启拨打电话权限才能正常检测");
    }


}
