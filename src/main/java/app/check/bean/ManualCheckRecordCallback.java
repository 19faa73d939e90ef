/*
 * Recording and storage permission callback for the manual check. On a grant it runs the base
 * handler, shows the recorder dialog, then starts recording and playback through the activity. On
 * a refusal it shows a toast.
 */
package app.check.bean;

import android.content.Context;

import com.melvenia.gk.check.activity.ManualCheckActivity;

import app.ui.PermissionDialogs;
import app.media.AppUtils;

import org.jetbrains.annotations.NotNull;

public class ManualCheckRecordCallback extends PermissionDialogs.PermissionCallback {
    public final ManualCheckActivity activity;

    public ManualCheckRecordCallback(ManualCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDenied(@NotNull Context ctx) {
        super.onDenied(ctx);
        AppUtils.showShortToast(activity,"请在设置开启录音和存储权限才能正常检测");
    }

    @Override
    public void onGranted() {
        super.onGranted();
        activity.showRecorderDialog();
        ManualCheckActivity.triggerRecordAndPlay(activity);
    }
}
