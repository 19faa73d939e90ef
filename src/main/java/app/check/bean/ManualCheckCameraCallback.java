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
    public final ManualCheckActivity.SaveToOtherAccountHandler parentCallback;

    public ManualCheckCameraCallback(ManualCheckActivity.SaveToOtherAccountHandler parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onDenied(@NotNull Context ctx) {
        super.onDenied(ctx);
        AppUtils.showShortToast(parentCallback.this$0,"请在设置开启相机权限才能保存到其他账号");
    }

    @Override
    public void onGranted() {
        super.onGranted();
        Intent intent = new Intent(parentCallback.this$0, CaptureActivity.class);
        intent.putExtra("tip", parentCallback.this$0.getString(R.string.scan_user_qr));
        // The scan result comes back through that activity's onActivityResult with request code
        // 1009, so the two must stay in step.
        parentCallback.this$0.startActivityForResult(intent, 1009);
    }
}
