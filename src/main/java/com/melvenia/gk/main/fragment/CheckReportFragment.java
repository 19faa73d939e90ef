/*
 * Home screen that shows the last restart-test outcome and starts the device-check flows. When the
 * view is created, it fills one CheckRecordBean from Build brand and model plus RAM and ROM sizes,
 * asks the server for model info, and reads the stored restart result. Taps on seven rows arrive
 * in onClick. Some rows open activities directly; scan and restart test first pass through runtime
 * permission checks, whose outcome is handled in onRequestPermissionsResult and onActivityResult.
 * The IMEI dialog and a scanned QR code both trigger record queries whose callbacks hide the
 * frLoading overlay and open a result screen. Deep check walks a dialog chain (clear, then network
 * if unknown, then check) that writes into the shared checkRecord before handing it to
 * DeepCheckActivity.
 */
package com.melvenia.gk.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.RestartTestResultBean;
import com.melvenia.gk.check.activity.AllParamsActivity;
import com.melvenia.gk.check.activity.CaptureVideoActivity;
import com.melvenia.gk.check.activity.CheckRecordActivity;
import com.melvenia.gk.check.activity.CheckRecordListActivity;
import com.melvenia.gk.check.activity.CheckResultActivity;
import com.melvenia.gk.check.activity.DeepCheckActivity;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.ModelBean;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.mine.activity.MineActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;
import com.google.gson.Gson;

import app.check.callback.CheckResultCallback;
import app.check.callback.ModelInfoCallback;
import app.ui.DeviceInfoUtils;
import app.check.query.CheckRecordPresenter;
import app.check.query.ModelInfoPresenter;
import app.presenter.MenuPresenter;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.NetworkUtils;
import app.media.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-查看检测报告
 */
public class CheckReportFragment extends Fragment implements CheckResultCallback, ModelInfoCallback {

    /**
     * Set in onCreateView and released in onDestroyView. After release, tvResult, frLoading and
     * rlRoot are null.
     */
    public Unbinder unbinder;
    /**
     * These codes key both the permission requests and startActivityForResult. Code 1001 always
     * means scan and 1002 always means restart test, so both result callbacks switch on them.
     */
    public final int scanRequestCode = 1001;
    public final int videoRequestCode = 1002;

    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;

    /**
     * Created lazily by queryById and queryByImei, and detached and nulled in onDestroyView, so a
     * query after the view is recreated builds a new presenter.
     */
    public CheckRecordPresenter presenter;
    /**
     * Each dialog has its own field so its show method can skip when that dialog is already
     * visible, and so its buttons can dismiss it.
     */
    public AlertDialog clearDialog;
    public AlertDialog networkDialog;
    public AlertDialog checkDialog;
    public AlertDialog restartDialog;
    public AlertDialog imeiDialog;
    /**
     * Built in initRecord and null before onViewCreated. Model info, the clear dialog and the
     * network dialog fill it in, and launchDeepCheck sends it on.
     */
    public CheckRecordBean checkRecord;

    public CheckReportFragment() {
    }

    public static CheckReportFragment newInstance() {
        return new CheckReportFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_check_report, container, false);
        // Binding runs after inflation, so the @BindView fields and row listeners exist before
        // onViewCreated uses them.
        unbinder = ButterKnife.bind(this, rootview);
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow binding, because initRecord pads rlRoot and writes to tvResult.
        initRecord();
    }

    private void initRecord() {
        int statusBarHeight=AppUtils.getStatusBarHeight(getActivity());
        // The top padding equals the status bar height, so a 72 px status bar pushes the content
        // down by 72 px and keeps it below the bar.
        rlRoot.setPadding(0,statusBarHeight,0,0);
        checkRecord = new CheckRecordBean();
        // Empty phone name and network mean "unknown" until model info arrives. An empty network
        // later makes the deep-check chain ask for it.
        checkRecord.setPhoneName("");
        checkRecord.setNetwork("");
        checkRecord.setBrand(Build.BRAND);
        checkRecord.setPhoneType(Build.MODEL);
        checkRecord.setRam(DeviceInfoUtils.getRamSize());
        checkRecord.setRom(DeviceInfoUtils.getRomSize());
        // The request is asynchronous. If offline, or if the reply code is not "0", checkRecord
        // keeps the Build values set above.
        queryModelInfo(checkRecord.getPhoneType());
        // Shows the result saved by an earlier restart test, if any.
        showRestartResult();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why requestFailureWithCode checks frLoading
        // before using it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * First dialog of the deep-check chain. Both buttons share clearClickListener, which tells
     * them apart by their label.
     */
    public void showClearDialog() {
        // Skips when the fragment has no live activity, or when this dialog is already showing, so
        // repeated taps never stack dialogs.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (clearDialog != null && clearDialog.isShowing())
            return;
        clearDialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_account_clear, null);
        contentView.findViewById(R.id.btn_clear).setOnClickListener(clearClickListener);
        contentView.findViewById(R.id.btn_not_clear).setOnClickListener(clearClickListener);
        // setContentView comes after show() so the custom layout replaces the one the AlertDialog
        // installs when first shown.
        clearDialog.show();
        clearDialog.setContentView(contentView);
        clearDialog.setCanceledOnTouchOutside(true);
        clearDialog.setCancelable(true);
        WindowManager.LayoutParams params = clearDialog.getWindow().getAttributes();
        // The dialog is the activity width minus 50 dp. If dpToPx gives 150 px for 50 dp, a 1080
        // px wide activity gets a 930 px dialog.
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        clearDialog.getWindow().setAttributes(params);
        // A transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        clearDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The AlertDialog sets this flag when its own content has no text input. Clearing it lets
        // an EditText in the custom layout bring up the soft keyboard.
        clearDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Cannot be cancelled by back or an outside tap; only the cancel button or a non-empty query
     * closes it.
     */
    public void showImeiDialog() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (imeiDialog != null && imeiDialog.isShowing())
            return;
        imeiDialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_imei, null);
        EditText edtImei = contentView.findViewById(R.id.edt_imei);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            AppUtils.toggleKeyboard(getActivity(), edtImei, false);
            if (imeiDialog != null)
                imeiDialog.dismiss();
        });
        contentView.findViewById(R.id.btn_query).setOnClickListener(view -> {
            // Input is trimmed, so whitespace counts as empty. Empty input shows a toast and
            // leaves the dialog open.
            String imei = edtImei.getText().toString().trim();
            if (TextUtils.isEmpty(imei)) {
                AppUtils.showShortToast(getActivity(), "请填写IMEI码");
                return;
            }
            AppUtils.toggleKeyboard(getActivity(), edtImei, false);
            // The query is sent before dismissing. If offline, queryByImei does nothing, and the
            // dialog still closes without any message.
            queryByImei(imei);
            if (imeiDialog != null)
                imeiDialog.dismiss();
        });
        imeiDialog.show();
        imeiDialog.setContentView(contentView);
        imeiDialog.setCanceledOnTouchOutside(false);
        imeiDialog.setCancelable(false);
        WindowManager.LayoutParams params = imeiDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        imeiDialog.getWindow().setAttributes(params);
        imeiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        imeiDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The 300 ms delay gives the newly shown dialog time to take focus before the keyboard is
        // opened for the field.
        new Handler().postDelayed(() ->
                AppUtils.toggleKeyboard(getActivity(), edtImei, true), 300L);
    }

    /**
     * Reached only when checkRecord has no network. The tapped button's label becomes the network
     * value.
     */
    public void showNetworkDialog() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (networkDialog != null && networkDialog.isShowing())
            return;
        networkDialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_network, null);
        contentView.findViewById(R.id.btn_all).setOnClickListener(networkClickListener);
        contentView.findViewById(R.id.btn_other).setOnClickListener(networkClickListener);
        networkDialog.show();
        networkDialog.setContentView(contentView);
        networkDialog.setCanceledOnTouchOutside(true);
        networkDialog.setCancelable(true);
        WindowManager.LayoutParams params = networkDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        networkDialog.getWindow().setAttributes(params);
        networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        networkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * The start button opens CaptureVideoActivity under videoRequestCode; its outcome is read back
     * in onActivityResult.
     */
    public void showRestartDialog() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (restartDialog != null && restartDialog.isShowing())
            return;
        restartDialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_restart, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (restartDialog != null && restartDialog.isShowing()) {
                restartDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_start).setOnClickListener(v -> {
            if (restartDialog != null && restartDialog.isShowing())
                restartDialog.dismiss();
            // The dialog is dismissed before launching, so it is gone when the user returns.
            startActivityForResult(new Intent(getActivity(), CaptureVideoActivity.class), videoRequestCode);
            AppUtils.overrideEnterTransition(getActivity());
        });
        restartDialog.show();
        restartDialog.setContentView(contentView);
        restartDialog.setCanceledOnTouchOutside(false);
        restartDialog.setCancelable(false);
        WindowManager.LayoutParams params = restartDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        restartDialog.getWindow().setAttributes(params);
        restartDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        restartDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Last step of the deep-check chain; its single button starts the deep check.
     */
    public void showCheckDialog() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (checkDialog != null && checkDialog.isShowing())
            return;
        checkDialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_check, null);
        contentView.findViewById(R.id.btn_check).setOnClickListener(checkClickListener);
        checkDialog.show();
        checkDialog.setContentView(contentView);
        checkDialog.setCanceledOnTouchOutside(true);
        checkDialog.setCancelable(true);
        WindowManager.LayoutParams params = checkDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        checkDialog.getWindow().setAttributes(params);
        checkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        checkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which happens when the request is interrupted, falls to the
        // denial branch. For scanRequestCode the first entry decides. For videoRequestCode the
        // requested permissions must be granted, storage only where the video needs it; the
        // results may come in any order.
        if (grantResults.length > 0 && (requestCode == videoRequestCode ? allGranted(permissions, grantResults)
                : grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // On grant, the scan code opens the capture screen and the video code shows the
            // restart dialog. On denial, a permission dialog names the matching permission.
            switch (requestCode) {
                case scanRequestCode:
                    startScanActivity();
                    break;
                case videoRequestCode:
                    showRestartDialog();
                    break;
            }
        } else {
            switch (requestCode) {
                case scanRequestCode:
                    AppUtils.showPermissionDialogWithMsg(getActivity(), getString(R.string.scan_permission));
                    break;
                case videoRequestCode:
                    AppUtils.showPermissionDialogWithMsg(getActivity(),getString(R.string.video_permission));
                    break;
            }
        }
    }

    /**
     * permissions and grantResults are parallel arrays. For example, on API 31 the results camera
     * granted, storage denied, audio granted give true, while the same results on API 29 give
     * false.
     */
    private boolean allGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            // Above API 29 the video goes to the app's own folder (AppUtils.getStorageRoot), which
            // needs no storage permission; from API 33 that permission is never granted.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !(Build.VERSION.SDK_INT > 29
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])))
                return false;
        }
        return true;
    }

    /**
     * This callback takes no action here.
     */
    @Override
    public void getCheckRecordResult(ObjModeBean<BaseRecordBean> result) {
    }

    /**
     * Hides the overlay, then opens CheckResultActivity with the record under "check_record". A
     * null result or null data only hides the overlay.
     */
    @Override
    public void getCheckRecordByIdResult(ObjModeBean<CheckRecordBean> result) {
        frLoading.setVisibility(View.GONE);
        if (result != null && result.getData() != null) {
            CheckRecordBean record = result.getData();
            if (record != null) {
                Intent intent = new Intent(getActivity(), CheckResultActivity.class);
                intent.putExtra("check_record", record);
                AppUtils.startActivitySafely(getActivity(), intent);
            } else {
                AppUtils.showShortToast(getActivity(), "未查到记录");
            }
        }
    }

    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> result) {
        // Only code "0" counts as success. Any other code leaves the device values in checkRecord
        // untouched.
        if (result != null && result.getCode().equals("0")) {
            if (result.getData() != null) {
                ModelBean modelBean = result.getData();
                if (modelBean != null) {
                    // Server values replace the Build ones. A non-empty network set here lets the
                    // deep-check chain skip the network dialog.
                    checkRecord.setPhoneType(modelBean.getType());
                    checkRecord.setPhoneName(modelBean.getName());
                    checkRecord.setNetwork(modelBean.getNetwork());
                    checkRecord.setBrand(modelBean.getBrand());
                }
            }
        }
    }

    @Override
    public void getCheckRecordByImeiResult(ObjModeBean<List<CheckRecordBean>> result) {
        // The record count decides the screen. One record opens CheckResultActivity under
        // "check_record", several open CheckRecordListActivity under "records", and none shows a
        // toast.
        frLoading.setVisibility(View.GONE);
        if (result != null && result.getData() != null) {
            try {
                // The cast requires the presenter to deliver an ArrayList, which
                // putParcelableArrayListExtra needs. Any exception in this block is printed and no
                // screen opens.
                ArrayList<CheckRecordBean> records = (ArrayList<CheckRecordBean>) result.getData();
                if (records != null && records.size() > 0) {
                    if (records.size() == 1) {
                        Intent intent = new Intent(getActivity(), CheckResultActivity.class);
                        intent.putExtra("check_record", records.get(0));
                        AppUtils.startActivitySafely(getActivity(), intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CheckRecordListActivity.class);
                        intent.putParcelableArrayListExtra("records", records);
                        AppUtils.startActivitySafely(getActivity(), intent);
                    }
                } else {
                    AppUtils.showShortToast(getActivity(), "未查到记录");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.ll_check_record, R.id.ll_all_param, R.id.ll_deep_check,
            R.id.ll_person_center, R.id.ll_scan, R.id.ll_imei, R.id.ll_restart_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_check_record://检测记录
                // Check records need a logged-in user. Without one, the login screen opens
                // instead.
                if (AppUtils.findUser() == null) {
                    LoginActivity.start(getActivity());
                } else {
                    Intent recordIntent = new Intent(getActivity(), CheckRecordActivity.class);
                    AppUtils.startActivitySafely(getActivity(), recordIntent);
                }
                break;
            case R.id.ll_all_param://所有参数
                Intent paramIntent = new Intent(getActivity(), AllParamsActivity.class);
                AppUtils.startActivitySafely(getActivity(), paramIntent);
                break;
            case R.id.ll_deep_check://深度检测
                // Starts the chain clear dialog, then network dialog when the network is unknown,
                // then check dialog.
                showClearDialog();
                break;
            case R.id.ll_person_center://个人中心
                Intent personCenterIntent = new Intent(getActivity(), MineActivity.class);
                AppUtils.startActivitySafely(getActivity(), personCenterIntent);
                break;
            case R.id.ll_scan://扫一扫
                checkScanPermission();
                break;
            case R.id.ll_imei://输入IMEI码
                showImeiDialog();
                break;
            case R.id.ll_restart_test://重启测试
                checkRestartPermission();
                break;
        }
    }

    /**
     * With the camera permission already granted, the scanner opens directly. The preference key
     * joins "camera" with this class's simple name, and refusing in the dialog stores false under
     * that key.
     */
    private void checkScanPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Explain and ask only while the user has not refused before; afterwards just point to the settings
            if (PrefsUtils.getBoolean(getActivity(), "camera" + AppUtils.trimSafe(CheckReportFragment.class.getSimpleName()), true)) {
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip), "需要您授权相机权限才能扫码",
                        "不授权", "授权",
                        view -> {
                            PrefsUtils.put(getActivity(), "camera" + AppUtils.trimSafe(CheckReportFragment.class.getSimpleName()), false);
                            AppUtils.showShortToast(getActivity(), "请在设置中开启相机权限才能正常扫码");
                        },
                        view -> requestPermissions(new String[]{Manifest.permission.CAMERA}, scanRequestCode)
                );
            } else {
                AppUtils.showShortToast(getActivity(), "请在设置中开启相机权限才能正常扫码");
            }
        } else {
            startScanActivity();
        }
    }

    /**
     * All three permissions must be held to skip straight to the dialog. If any is missing, all
     * three are requested together under videoRequestCode and judged by allGranted. The refusal
     * flag uses its own key, so refusing here does not silence the scan prompt.
     */
    private void checkRestartPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (PrefsUtils.getBoolean(getActivity(), "camera_read_phone_audio" + AppUtils.trimSafe(CheckReportFragment.class.getSimpleName()), true)) {
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip), "需要您授权相机、存储和录音权限来测试重启",
                        "不授权", "授权",
                        view -> {
                            PrefsUtils.put(getActivity(), "camera_read_phone_audio" + AppUtils.trimSafe(CheckReportFragment.class.getSimpleName()), false);
                            AppUtils.showShortToast(getActivity(), "请在设置中开启相机、存储和录音权限才能正常测试重启");
                        },
                        view -> requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, videoRequestCode)
                );
            } else {
                AppUtils.showShortToast(getActivity(), "请在设置中开启相机、存储和录音权限才能正常测试重启");
            }
        } else {
            showRestartDialog();
        }
    }

    /**
     * The scanned text comes back in onActivityResult under scanRequestCode.
     */
    private void startScanActivity() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, scanRequestCode);
        AppUtils.overrideEnterTransition(getActivity());
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        if (frLoading == null) {  //可能此时已销毁
            return;
        }
        frLoading.setVisibility(View.GONE);
        AppUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled scan or recording leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case scanRequestCode://二维码扫描
                    if (data == null)
                        return;
                    //显示扫描到的内容
                    String resultId = AppUtils.getQueryParam(data.getStringExtra("result"), "id");
                    if (!TextUtils.isEmpty(resultId)) {
                        queryById(resultId);
                    } else {
                        AppUtils.showShortToast(getActivity(), "请扫描正确的二维码");
                    }
                    break;
                case videoRequestCode://重启视频返回
                    // Re-reads the stored result so that a value saved during recording appears at
                    // once.
                    showRestartResult();
                    break;
            }
        }
    }

    /**
     * Reads the JSON stored under "restart_test_result". Type 1 (manual stop), 2 (failed) and 3
     * (passed, with times) each set their own text and colour. Any other type, an empty value or a
     * parse error leaves tvResult as it was; parse errors are printed.
     */
    private void showRestartResult() {
        String data = PrefsUtils.getString(getActivity(), "restart_test_result");
        if (!TextUtils.isEmpty(data)) {
            try {
                RestartTestResultBean bean = new Gson().fromJson(data, RestartTestResultBean.class);
                if (bean != null) {
                    if (bean.getType() == 1) {
                        tvResult.setText("中途手动停止");
                        tvResult.setTextColor(getResources().getColor(R.color.color_2993ff));
                    } else if (bean.getType() == 2) {
                        tvResult.setText("测试未通过\n请点击重测");
                        tvResult.setTextColor(getResources().getColor(R.color.color_ff4412));
                    } else if (bean.getType() == 3) {
                        tvResult.setText("通过：" + AppUtils.trimSafe(bean.getPassTime()) + "\n" +
                                "开始：" + AppUtils.trimSafe(bean.getStartTime()) + "\n" +
                                "结束：" + AppUtils.trimSafe(bean.getPassTime()));
                        tvResult.setTextColor(getResources().getColor(R.color.color_9fa0ae));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void queryById(String id) {
        // Offline calls do nothing: no overlay and no message.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new CheckRecordPresenter(this);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            // The overlay is shown just before the request and hidden by the result or failure
            // callback.
            frLoading.setVisibility(View.VISIBLE);
            presenter.getCheckRecordById(AppUtils.addCommonParams(getActivity(), params));
        }
    }

    private void queryModelInfo(String phoneType) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // A throwaway presenter per call. It is not stored, so onDestroyView does not detach
            // it.
            ModelInfoPresenter infoPresenter = new ModelInfoPresenter(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", phoneType);
            infoPresenter.getModelInfo(AppUtils.addCommonParams(getActivity(), params));
        }
    }

    private void queryByImei(String imei) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new CheckRecordPresenter(this);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("imei", imei);
            frLoading.setVisibility(View.VISIBLE);
            presenter.getCheckRecordByImei(AppUtils.addCommonParams(getActivity(), params));
        }
    }

    /**
     * Sends Build.MODEL through MenuPresenter.clickCheck when the deep check starts. No reply is
     * handled here, and offline calls are skipped.
     */
    private void reportPhoneModel() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            MenuPresenter menuPresenter = new MenuPresenter();
            Map<String, String> params = new HashMap<String, String>();
            params.put("phoneType", Build.MODEL);
            menuPresenter.clickCheck(AppUtils.addCommonParams(getActivity(), params));
        }
    }

    /**
     * The button label decides the account status: the button labelled 抹掉 sets "1" and the other
     * sets "0", so changing that label in the layout changes the meaning.
     */
    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button button = (Button) view;
            if (button.getText().toString().equals("抹掉")) {
                checkRecord.setAccoutStatus("1");
            } else {
                checkRecord.setAccoutStatus("0");
            }
            if (clearDialog != null && clearDialog.isShowing()) {
                clearDialog.dismiss();
            }
            // A known network, from model info or an earlier choice, skips the network dialog.
            if (!TextUtils.isEmpty(checkRecord.getNetwork())) {
                showCheckDialog();
            } else {
                showNetworkDialog();
            }
        }
    };

    public View.OnClickListener networkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button button = (Button) view;
            // The label is stored verbatim, so the network value is whatever text the tapped
            // button shows.
            String network = button.getText().toString();
            checkRecord.setNetwork(network);
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            showCheckDialog();
        }
    };

    public View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The deep check is launched first and the dialog dismissed after.
            launchDeepCheck();
            if (checkDialog != null && checkDialog.isShowing()) {
                checkDialog.dismiss();
            }
        }
    };

    /**
     * By this point checkRecord carries device values, model info if it arrived, the account
     * status and the network. It is passed as the "model" extra.
     */
    private void launchDeepCheck() {
        reportPhoneModel();
        Intent intent = new Intent(getActivity(), DeepCheckActivity.class);
        intent.putExtra("model", checkRecord);
        AppUtils.startActivitySafely(getActivity(), intent);
    }
}
