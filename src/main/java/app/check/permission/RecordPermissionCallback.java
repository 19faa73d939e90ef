/*
 * Opens the recorder dialog and starts recording on a CheckFragment when permission is granted, or
 * shows a toast on denial; both overrides run the base handling first.
 */
package app.check.permission;

import android.content.Context;

import com.melvenia.gk.main.fragment.CheckFragment;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

import org.jetbrains.annotations.NotNull;

public class RecordPermissionCallback extends  PermissionDialogs.PermissionCallback{
    public final CheckFragment fragment;

    public RecordPermissionCallback(CheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        super.onGranted();
        // The dialog comes up before recording starts, so it is on screen as recording begins.
        fragment.showRecorderDialog();
        CheckFragment.startRecordingStatic(fragment);
    }

    @Override
    public void onDenied(@NotNull Context context) {
        super.onDenied(context);
        AppUtils.showShortToast(fragment.getActivity(),"请在设置开启录音和存储权限才能正常检测");
    }
}
