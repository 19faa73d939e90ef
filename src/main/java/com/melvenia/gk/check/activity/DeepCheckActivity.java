/*
 * Extends the automatic check and asks for the phone-state permission right after the parent's
 * onCreate, with the answer going to DeepCheckPhonePermissionCallback. The two public methods
 * either offer the app's settings page or fill the record's IMEI, first from the phone and
 * otherwise from a typed entry. Each one keeps at most one of its dialogs on screen by checking
 * the one it showed before.
 */
package com.melvenia.gk.check.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvenia.gk.R;

import app.check.bean.DeepCheckPhonePermissionCallback;
import app.media.AppUtils;
import app.ui.DialogBuilder;
import app.ui.PermissionDialogs;
import app.ui.PhoneNumberHelper;

/**
 * The deep check, entered from the deep-check dialogs with the record's erase status and network:
 * the automatic run of AutoCheckActivity (its layout and steps, bound by this class's own binder),
 * which also asks for the phone permission and puts the phone's IMEI on the record that the result
 * screen saves.
 */
public class DeepCheckActivity extends AutoCheckActivity {
    /**
     * Kept so that a second call while the dialog is still showing does nothing.
     */
    public Dialog permissionDialog;
    public AlertDialog imeiDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked after super.onCreate, so the activity is fully set up before the request goes out.
        PermissionDialogs.requestPermissions(this, new DeepCheckPhonePermissionCallback(this),
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Offers the app's settings page, where the denied permission can be turned on. */
    public void showPermissionDialog(String title, String content) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        // By DialogBuilder's pairing, the cancel text with an empty listener goes on the view with
        // id cancel, and the settings text that opens the app's page goes on the view with id ok.
        permissionDialog = DialogBuilder.buildDialog("1", this, null, "", "", title, content,
                getString(R.string.cancel), getString(R.string.setting), "", "0168b7", dialog -> {
                }, dialog -> PermissionDialogs.openAppSettings(this));
        // Only the buttons close it, so the user has to pick one of them.
        permissionDialog.setCanceledOnTouchOutside(false);
    }

    /** Reads the IMEI onto the record, or asks for it when the phone does not give it. */
    public void showQueryDialog() {
        String imei = PhoneNumberHelper.getImei(this);
        // A readable IMEI is stored without any dialog; the dialog appears only when getImei
        // returns an empty string.
        if (!TextUtils.isEmpty(imei)) {
            checkRecord.setImei(imei);
            return;
        }
        // No dialog is shown on a finishing activity, and none is stacked over one that is already
        // open.
        if (isFinishing() || (imeiDialog != null && imeiDialog.isShowing())) {
            return;
        }
        imeiDialog = new AlertDialog.Builder(this).create();
        View layout = getLayoutInflater().inflate(R.layout.dialog_imei, null);
        EditText edtImei = layout.findViewById(R.id.edt_imei);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(v -> imeiDialog.dismiss());
        layout.findViewById(R.id.btn_query).setOnClickListener(v -> {
            String typed = edtImei.getText().toString().trim();
            // Blank or space-only input is refused with a toast, and the dialog stays open.
            if (TextUtils.isEmpty(typed)) {
                AppUtils.showShortToast(this, "请输入IMEI");
                return;
            }
            checkRecord.setImei(typed);
            imeiDialog.dismiss();
        });
        imeiDialog.show();
        // Called after show, so the custom layout replaces the content the AlertDialog has already
        // set up.
        imeiDialog.setContentView(layout);
        // Lets the IMEI field take the soft keyboard, which an AlertDialog blocks otherwise.
        imeiDialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
