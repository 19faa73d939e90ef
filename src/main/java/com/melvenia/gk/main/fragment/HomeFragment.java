/*
 * Drives the home screen. It first shows the banner and function-icon lists cached as JSON in
 * preferences, then requests fresh lists from a FuncPresenter and rewrites the cache from each
 * response. Both requests report to showFuncs and are told apart by request code (1001 for the
 * banner, 1002 for the six icon slots); of the two, only the icon code also stops the
 * pull-to-refresh spinner on failure. A CheckRecordBean describing the device is built at startup,
 * may be corrected by a model-info query, and is carried through the erase, network and check
 * dialogs into the check activities. Taps on the icons map each FuncBean's title to a fixed
 * action, with its jump fields as a fallback; the scan icon leads through a camera-permission step
 * to a QR scanner whose result is looked up by id, and the search icon looks records up by IMEI.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.activity.AutoCheckActivity;
import com.melvenia.gk.check.activity.CheckRecordListActivity;
import com.melvenia.gk.check.activity.CheckResultActivity;
import com.melvenia.gk.check.activity.DeepCheckActivity;
import com.melvenia.gk.check.activity.ManualCheckActivity;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.ModelBean;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.main.activity.SecondQuoteActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;
import com.melvenia.gk.query.activity.QueryActivity;
import com.melvenia.gk.view.Banner.ConvenientBanner;
import com.melvenia.gk.view.MyRefreshLayout;
import com.melvenia.gk.view.MyScrollview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.base.banner.BannerViewHolder;
import app.check.callback.CheckResultCallback;
import app.check.callback.ModelInfoCallback;
import app.check.query.CheckRecordPresenter;
import app.check.query.ModelInfoPresenter;
import app.ui.DeviceInfoUtils;
import app.presenter.FuncPresenter;
import app.presenter.MenuPresenter;
import app.view.FuncView;
import app.share.SharePlatform;
import app.share.SharePlatformChecker;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.ImageLoader;
import app.media.NetworkUtils;
import app.media.PrefsUtils;
import app.client.core.external.wechat.MiniProgramLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed as the callback to FuncPresenter, CheckRecordPresenter and ModelInfoPresenter, whose
 * responses arrive through the overridden result methods below.
 */
public class HomeFragment extends Fragment implements CheckResultCallback, ModelInfoCallback, FuncView {

    /**
     * Bound fields are set in onCreateView and nulled again by unbind in onDestroyView, which is
     * why several asynchronous callbacks check cbBanner or frLoading for null first.
     */
    @BindView(R.id.cb_banner)
    ConvenientBanner cbBanner;
    @BindView(R.id.sdv_img_one)
    SimpleDraweeView sdvImgOne;
    @BindView(R.id.sdv_img_two)
    SimpleDraweeView sdvImgTwo;
    @BindView(R.id.sdv_img_three)
    SimpleDraweeView sdvImgThree;
    @BindView(R.id.sdv_img_four)
    SimpleDraweeView sdvImgFour;
    @BindView(R.id.sdv_img_five)
    SimpleDraweeView sdvImgFive;
    @BindView(R.id.sdv_img_six)
    SimpleDraweeView sdvImgSix;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.fr_loading)
    FrameLayout frLoading;

    @BindView(R.id.sv_scroll)
    MyScrollview svScroll;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.vw_top)
    View vwTop;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;  //空界面

    /**
     * Shared by loadBanner and loadFuncs and created lazily by whichever of them runs first with a
     * network; onDestroyView detaches and nulls it. The record and model presenters are instead
     * created anew for each request.
     */
    private FuncPresenter presenter;
    private AlertDialog clearDialog;
    /**
     * Device description built in initData, then changed by getModelInfoResult and by the clear
     * and network dialog listeners; it is passed as the "model" extra to the auto and deep check
     * activities.
     */
    private CheckRecordBean recordBean;
    private AlertDialog networkDialog;
    private AlertDialog checkDialog;
    private AlertDialog imeiDialog;
    private AlertDialog extraDialog;
    private int marginPx;
    /**
     * Passed to FuncPresenter.requestFuncs and handed back to showFuncs and
     * requestFailureWithCode, so the banner response can be told apart from the icon response.
     */
    final private int requestLoadBanner = 1001, requestLoadFuncs = 1002;
    /**
     * Serves both as the camera permission request code and as the scanner activity's request
     * code.
     */
    final private int requestScan = 1003;
    /**
     * Set to a copy of the banner list only when a non-empty banner response arrives from the
     * network.
     */
    private List<FuncBean> funcList;

    @BindView(R.id.sfl_fresh)
    MyRefreshLayout sflFresh;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; binding here fills every @BindView field
        // before onViewCreated calls initData, which depends on them.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Views are sized and the cached lists drawn before any network call, and recordBean must
     * exist before queryModelInfo because that query's callback writes into it.
     */
    private void initData() {
        adjustLayoutSizes();
        setupRefresh();
        restoreCachedData();

        // Name and network start empty; an empty network later makes the clear dialog's listener
        // ask for it through showNetworkDialog.
        recordBean = new CheckRecordBean();
        recordBean.setPhoneName("");
        recordBean.setNetwork("");
        recordBean.setBrand(Build.BRAND);
        recordBean.setPhoneType(Build.MODEL);
        recordBean.setRam(DeviceInfoUtils.getRamSize());
        recordBean.setRom(DeviceInfoUtils.getRomSize());

        loadBanner();
        // true shows the loading overlay; the pull-to-refresh path passes false because the
        // refresh spinner is already visible.
        loadFuncs(true);
        // Only runs with a network. Its result overwrites the phone type, name, network and brand
        // set above.
        queryModelInfo(recordBean.getPhoneType());

    }

    /**
     * vwTop takes the status bar height so the content below it starts under the status bar area.
     */
    private void adjustLayoutSizes() {
        marginPx = DisplayUtil.getInstance().dpToPx(getActivity(), 5);
        int statusHeight = AppUtils.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams lp = vwTop.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = statusHeight;
        vwTop.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = cbBanner.getLayoutParams();
        layoutParams.width = DisplayUtil.getInstance().getActivityWidth(getActivity());
        // Keeps a 345:150 ratio over the width minus 30 dp; for example a 1080 px wide activity at
        // 3× density gives (1080 − 90) × 150 / 345 = 430 px after integer division.
        layoutParams.height = (layoutParams.width - DisplayUtil.getInstance().dpToPx(getActivity(), 30)) * 150 / 345;
        cbBanner.setLayoutParams(layoutParams);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    // 检测是否有相机权限，有则进入二维码扫描
    private void checkCameraPermission() {
        // With the camera permission already granted, the scanner opens at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openScanner();
        } else {
            // The "camera" flag defaults to true and turns false once the user declines in the
            // explanation dialog; from then on only a toast is shown and this path never requests
            // the permission again. Accepting asks the system with requestScan, answered in
            // onRequestPermissionsResult.
            if (PrefsUtils.getBoolean(getActivity(), "camera", true)) {
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip), "需要您授权相机权限才能扫码", "不授权", "授权", view -> {
                    PrefsUtils.put(getActivity(), "camera", false);
                    AppUtils.showShortToast(getActivity(), "请在设置开启相机权限才能扫码");
                }, view -> requestPermissions(new String[]{Manifest.permission.CAMERA}, requestScan));
            } else {
                AppUtils.showShortToast(getActivity(), "请在设置开启相机权限才能扫码");
            }
        }
    }

    private void openScanner() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scanned text comes back in onActivityResult under requestScan.
        startActivityForResult(intent, requestScan);
        AppUtils.overrideEnterTransition(getActivity());
    }

    @Override
    public void showFuncs(ObjModeBean<List<FuncBean>> funcsBean, int requestCode) {
        if (funcsBean == null || funcsBean.getData() == null) {
            return;
        }
        if (requestCode == requestLoadBanner) {
            try {
                // The cast assumes the presenter delivers an ArrayList; any exception, a failed
                // cast included, is printed and the screen keeps what it already showed.
                ArrayList<FuncBean> bannerList = (ArrayList<FuncBean>) funcsBean.getData();
                PrefsUtils.put(getActivity(), "home_banner", new Gson().toJson(bannerList));
                if (bannerList != null && bannerList.size() > 0) {
                    funcList = new ArrayList<>();
                    funcList.addAll(bannerList);
                    showBanner(bannerList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == requestLoadFuncs) {
            frLoading.setVisibility(View.GONE);
            sflFresh.setRefreshing(false);

            try {
                ArrayList<FuncBean> funcList = (ArrayList<FuncBean>) funcsBean.getData();
                PrefsUtils.put(getActivity(), "home_func", new Gson().toJson(funcList));
                if (funcList != null && funcList.size() > 0) {
                    showFuncIcons(funcList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called both for network responses and for the cache restore; cbBanner may already be unbound
     * when a late response arrives.
     */
    private void showBanner(List<FuncBean> bannerList) {
        if (cbBanner == null) {  //可能此时已销毁
            return;
        }
        if (bannerList == null || bannerList.size() == 0) {
            cbBanner.setVisibility(View.GONE);
            return;
        }
        cbBanner.setVisibility(View.VISIBLE);
        cbBanner.setManualPageable(true);
        cbBanner.setPageIndicator(new int[]{R.drawable.white_point, R.drawable.blue_point});
        // Two or more pages show the indicator dots, loop and turn every 4000 ms; a single page
        // shows no dots and stays still.
        if (bannerList.size() > 1) {  //大于1轮播 只有一个不轮播
            cbBanner.setPointViewVisible(true);
            cbBanner.setCanLoop(true);
            cbBanner.startTurning(4000);
        } else {
            cbBanner.setPointViewVisible(false);
            cbBanner.setCanLoop(false);
        }
        ConvenientBanner.PageIndicatorAlign align = ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL;
        // The supplied factory returns a new BannerViewHolder on every call.
        cbBanner.setPages(() -> new BannerViewHolder(), bannerList)
                .setPageIndicatorAlign(align);
    }

    /**
     * Fills up to six fixed slots from list positions 0 to 5 and stores each FuncBean as the
     * view's tag for onViewClicked. Missing slots four and five become INVISIBLE and keep their
     * space, while missing slots one, two, three and six become GONE; for example a four-item list
     * shows slots one to four, leaves five as an invisible gap and removes six. Items past the
     * sixth are ignored.
     */
    private void showFuncIcons(List<FuncBean> funcList) {
        rlEmpty.setVisibility(View.GONE);

        if (funcList != null && funcList.size() >= 1) {
            sdvImgOne.setVisibility(View.VISIBLE);
            sdvImgOne.setTag(funcList.get(0));
            ImageLoader.displayImage(sdvImgOne, funcList.get(0).getImgUrl(), R.mipmap.loading2);
        } else {
            sdvImgOne.setVisibility(View.GONE);
        }
        if (funcList != null && funcList.size() >= 2) {
            sdvImgTwo.setVisibility(View.VISIBLE);
            sdvImgTwo.setTag(funcList.get(1));
            ImageLoader.displayImage(sdvImgTwo, funcList.get(1).getImgUrl(), R.mipmap.loading2);
        } else {
            sdvImgTwo.setVisibility(View.GONE);
        }
        if (funcList != null && funcList.size() >= 3) {
            sdvImgThree.setVisibility(View.VISIBLE);
            sdvImgThree.setTag(funcList.get(2));
            ImageLoader.displayImage(sdvImgThree, funcList.get(2).getImgUrl(), R.mipmap.loading3);
        } else {
            sdvImgThree.setVisibility(View.GONE);
        }
        if (funcList != null && funcList.size() >= 4) {
            sdvImgFour.setVisibility(View.VISIBLE);
            sdvImgFour.setTag(funcList.get(3));
            ImageLoader.displayImage(sdvImgFour, funcList.get(3).getImgUrl(), R.mipmap.loading4);
        } else {
            sdvImgFour.setVisibility(View.INVISIBLE);
        }
        if (funcList != null && funcList.size() >= 5) {
            sdvImgFive.setVisibility(View.VISIBLE);
            sdvImgFive.setTag(funcList.get(4));
            ImageLoader.displayImage(sdvImgFive, funcList.get(4).getImgUrl(), R.mipmap.loading4);
        } else {
            sdvImgFive.setVisibility(View.INVISIBLE);
        }
        if (funcList != null && funcList.size() >= 6) {
            sdvImgSix.setVisibility(View.VISIBLE);
            sdvImgSix.setTag(funcList.get(5));
            ImageLoader.displayImage(sdvImgSix, funcList.get(5).getImgUrl(), R.mipmap.loading3);
        } else {
            sdvImgSix.setVisibility(View.GONE);
        }
    }

    /**
     * Only a looping banner is touched: turning stops while the fragment is hidden and resumes
     * when it is shown again, and the isTurning checks prevent a second start or stop.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (cbBanner != null && cbBanner.isCanLoop() && !cbBanner.isTurning()) {
                cbBanner.startTurning(4000);
            }
        } else {
            if (cbBanner != null && cbBanner.isCanLoop() && cbBanner.isTurning()) {
                cbBanner.stopTurning();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same start rule as onHiddenChanged, paired with the stop in onPause.
        if (cbBanner != null && cbBanner.isCanLoop() && !cbBanner.isTurning()) {
            cbBanner.startTurning(4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cbBanner != null && cbBanner.isCanLoop() && cbBanner.isTurning()) {
            cbBanner.stopTurning();
        }
    }

    /**
     * Opens the first dialog of the smart-check flow. A new dialog is built only when none is
     * showing, so repeated taps don't stack dialogs; its width is the activity width less 50 dp
     * and it can be dismissed by back or an outside tap.
     */
    public void showClearDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (clearDialog == null || !clearDialog.isShowing()) {
            clearDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_account_clear, null);
            View btnClear = view.findViewById(R.id.btn_clear);
            View btnNotClear = view.findViewById(R.id.btn_not_clear);
            btnClear.setOnClickListener(clearDialogListener);
            btnNotClear.setOnClickListener(clearDialogListener);
            clearDialog.show();
            clearDialog.setContentView(view);
            clearDialog.setCanceledOnTouchOutside(true);
            clearDialog.setCancelable(true);

            WindowManager.LayoutParams lp = clearDialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            clearDialog.getWindow().setAttributes(lp);
            clearDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            clearDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /**
     * Both buttons share this listener and are told apart by their label: the erase label sets the
     * account status to "1", any other label sets "0". If the network in recordBean is still
     * empty, the network dialog comes before the check dialog; otherwise the check dialog opens
     * directly.
     */
    private View.OnClickListener clearDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            String text = button.getText().toString();
            if (text.equals("抹掉")) {
                recordBean.setAccoutStatus("1");
            } else {
                recordBean.setAccoutStatus("0");
            }
            if (clearDialog != null && clearDialog.isShowing()) {
                clearDialog.dismiss();
            }
            if (TextUtils.isEmpty(recordBean.getNetwork())) {
                showNetworkDialog();
            } else {
                showCheckDialog();
            }
        }
    };


    public void showNetworkDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (networkDialog == null || !networkDialog.isShowing()) {
            networkDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_network, null);
            View btnAll = view.findViewById(R.id.btn_all);
            View btnOther = view.findViewById(R.id.btn_other);
            btnAll.setOnClickListener(networkDialogListener);
            btnOther.setOnClickListener(networkDialogListener);
            networkDialog.show();
            networkDialog.setContentView(view);
            networkDialog.setCanceledOnTouchOutside(true);
            networkDialog.setCancelable(true);

            WindowManager.LayoutParams lp = networkDialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            networkDialog.getWindow().setAttributes(lp);
            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            networkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    /**
     * The tapped button's own label becomes the network value in recordBean, so that text is what
     * reaches the deep check activity.
     */
    private View.OnClickListener networkDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            String btnText = button.getText().toString();
            recordBean.setNetwork(btnText);
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            showCheckDialog();
        }
    };


    /**
     * Last step before the deep check; its single button dismisses the dialog and starts
     * DeepCheckActivity.
     */
    public void showCheckDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (checkDialog == null || !checkDialog.isShowing()) {
            checkDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_check, null);
            View btnCheck = view.findViewById(R.id.btn_check);
            btnCheck.setOnClickListener(checkDialogListener);
            checkDialog.show();
            checkDialog.setContentView(view);
            checkDialog.setCanceledOnTouchOutside(true);
            checkDialog.setCancelable(true);

            WindowManager.LayoutParams lp = checkDialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            checkDialog.getWindow().setAttributes(lp);
            checkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            checkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    private View.OnClickListener checkDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkDialog != null && checkDialog.isShowing()) {
                checkDialog.dismiss();
            }
            //跳转到深度检测
            startDeepCheck();
        }
    };

    private void startAutoCheck() {
        // The model report happens before the launch and only with a network. Its response is not
        // read here.
        reportModel();
        Intent intent = new Intent(getActivity(), AutoCheckActivity.class);
        // The activity receives recordBean in whatever state the model query and dialogs have left
        // it.
        intent.putExtra("model", recordBean);
        AppUtils.startActivitySafely(getActivity(), intent);
    }

    /**
     * Sends the raw Build.MODEL rather than the phoneType in recordBean, which the model query may
     * have replaced, together with the common parameters from AppUtils; a fresh MenuPresenter is
     * created each time.
     */
    private void reportModel() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        MenuPresenter presenter = new MenuPresenter();
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", Build.MODEL);
        presenter.clickCheck(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Same sequence as startAutoCheck but opens DeepCheckActivity, and it is reached only through
     * the check dialog.
     */
    private void startDeepCheck() {
        // 上报型号
        reportModel();
        Intent intent = new Intent(getActivity(), DeepCheckActivity.class);
        intent.putExtra("model", recordBean);
        AppUtils.startActivitySafely(getActivity(), intent);
    }

    /**
     * Unlike the other dialogs this one ignores back and outside taps, so only its two buttons
     * close it, and both hide the keyboard first. An empty or whitespace-only entry shows a toast
     * and leaves the dialog open.
     */
    public void showImeiDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (imeiDialog == null || !imeiDialog.isShowing()) {
            imeiDialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_imei, null);
            EditText edtImei = view.findViewById(R.id.edt_imei);
            View btnOk = view.findViewById(R.id.btn_query);
            View btnCancel = view.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(v -> {
                AppUtils.toggleKeyboard(getActivity(), edtImei, false);
                if (imeiDialog != null) {
                    imeiDialog.dismiss();
                }
            });
            btnOk.setOnClickListener(v -> {
                String imei = edtImei.getText().toString().trim();
                if (TextUtils.isEmpty(imei)) {
                    AppUtils.showShortToast(getActivity(), "请填写IMEI码");
                } else {
                    AppUtils.toggleKeyboard(getActivity(), edtImei, false);
                    queryByImei(imei);
                    if (imeiDialog != null) {
                        imeiDialog.dismiss();
                    }
                }
            });
            imeiDialog.show();
            imeiDialog.setContentView(view);
            imeiDialog.setCanceledOnTouchOutside(false);
            imeiDialog.setCancelable(false);

            WindowManager.LayoutParams lp = imeiDialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imeiDialog.getWindow().setAttributes(lp);
            imeiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve the EditText set through
            // setContentView.
            imeiDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // The keyboard is opened 300 ms after the dialog window is shown.
            new Handler().postDelayed(() -> AppUtils.toggleKeyboard(getActivity(), edtImei, true), 300);
        }
    }

    /**
     * "0" in showLocation selects the banner list and "1" the icon list; offline nothing is sent
     * and the cached banner stays.
     */
    private void loadBanner() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new FuncPresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("showLocation", "0");  //首页banner
            presenter.requestFuncs(AppUtils.addCommonParams(getActivity(), params), requestLoadBanner);
        }
    }

    /**
     * Shows the loading overlay, which getCheckRecordByImeiResult or requestFailureWithCode hides;
     * offline the lookup is skipped without a message.
     */
    private void queryByImei(String imei) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            CheckRecordPresenter presenter = new CheckRecordPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("imei", imei);
            frLoading.setVisibility(View.VISIBLE);
            presenter.getCheckRecordByImei(AppUtils.addCommonParams(getActivity(), params));
        }
    }

    /**
     * Offline, the spinner is stopped here because no callback will arrive to stop it.
     */
    private void loadFuncs(boolean showLoading) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (presenter == null) {
                presenter = new FuncPresenter(this);
            }
            if (showLoading) {
                frLoading.setVisibility(View.VISIBLE);
            }
            Map<String, String> params = new HashMap<>();
            params.put("showLocation", "1"); // 首页
            presenter.requestFuncs(AppUtils.addCommonParams(getActivity(), params), requestLoadFuncs);
        } else {
            sflFresh.setRefreshing(false);
        }
    }

    /**
     * The reply arrives in getModelInfoResult, which updates recordBean.
     */
    private void queryModelInfo(String type) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ModelInfoPresenter presenter = new ModelInfoPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            presenter.getModelInfo(AppUtils.addCommonParams(getActivity(), params));
        }
    }


    /**
     * Called with the id taken from a scanned code; the reply arrives in getCheckRecordByIdResult,
     * which hides the overlay shown here.
     */
    private void queryById(String id) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            CheckRecordPresenter presenter = new CheckRecordPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            frLoading.setVisibility(View.VISIBLE);
            presenter.getCheckRecordById(AppUtils.addCommonParams(getActivity(), params));
        }
    }


    /**
     * Also sets the refresh spinner colour. Each cached list is parsed by Gson into a
     * List<FuncBean>; a missing, empty or malformed entry is skipped and an empty list draws
     * nothing, so those views keep their layout state until the network responds.
     */
    private void restoreCachedData() {
        sflFresh.setColorSchemeResources(R.color.color_fc4f3a);
        String bannerJson = PrefsUtils.getString(getActivity(), "home_banner");
        String funcJson = PrefsUtils.getString(getActivity(), "home_func");
        if (!TextUtils.isEmpty(bannerJson)) {
            try {
                List<FuncBean> bannerList = new Gson().fromJson(bannerJson, new TypeToken<List<FuncBean>>() {
                }.getType());
                if (bannerList != null && bannerList.size() > 0) {
                    showBanner(bannerList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(funcJson)) {
            try {
                List<FuncBean> funcList = new Gson().fromJson(funcJson, new TypeToken<List<FuncBean>>() {
                }.getType());
                if (funcList != null && funcList.size() > 0) {
                    showFuncIcons(funcList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A pull reloads both lists without the overlay; the spinner is stopped by showFuncs or
     * requestFailureWithCode for the icon request, or by loadFuncs when offline, never by the
     * banner response.
     */
    private void setupRefresh() {
        sflFresh.setOnRefreshListener(() -> {
            loadBanner();
            loadFuncs(false);
        });
    }


    /**
     * Unbinding nulls the view fields that the callbacks' null checks rely on; the shared
     * FuncPresenter is detached and dropped so the next view creates a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void getCheckRecordResult(ObjModeBean<BaseRecordBean> record) {

    }

    /**
     * Hides the overlay even for an empty response, then opens the result screen with the record
     * as the "check_record" extra.
     */
    @Override
    public void getCheckRecordByIdResult(ObjModeBean<CheckRecordBean> record) {
        if (frLoading == null) {  //可能此时已销毁
            return;
        }
        frLoading.setVisibility(View.GONE);
        if (record == null || record.getData() == null) {
            return;
        }
        CheckRecordBean recordBean = record.getData();
        if (recordBean != null) {
            Intent intent = new Intent(getActivity(), CheckResultActivity.class);
            intent.putExtra("check_record", recordBean);
            AppUtils.startActivitySafely(getActivity(), intent);
        } else {
            AppUtils.showShortToast(getActivity(), "未查到记录");
        }
    }

    /**
     * One match opens the result screen directly, several open the list screen, and none shows a
     * toast. The cast to ArrayList is needed because putParcelableArrayListExtra takes an
     * ArrayList.
     */
    @Override
    public void getCheckRecordByImeiResult(ObjModeBean<List<CheckRecordBean>> record) {
        if (frLoading == null) {  //可能此时已销毁
            return;
        }
        frLoading.setVisibility(View.GONE);
        if (record == null || record.getData() == null) {
            return;
        }

        try {
            ArrayList<CheckRecordBean> recordList = (ArrayList<CheckRecordBean>) record.getData();
            if (recordList != null && recordList.size() > 0) {
                if (recordList.size() == 1) {
                    Intent intent = new Intent(getActivity(), CheckResultActivity.class);
                    intent.putExtra("check_record", recordList.get(0));
                    AppUtils.startActivitySafely(getActivity(), intent);
                } else {
                    Intent intent = new Intent(getActivity(), CheckRecordListActivity.class);
                    intent.putParcelableArrayListExtra("records", recordList);
                    AppUtils.startActivitySafely(getActivity(), intent);
                }
            } else {
                AppUtils.showShortToast(getActivity(), "未查到记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For any type the overlay is hidden and errorInfo is shown as a toast; only the icon request
     * code also stops the refresh spinner.
     */
    @Override
    public void requestFailureWithCode(int type, String errorInfo) {
        if (frLoading == null) {  //可能此时已销毁
            return;
        }
        frLoading.setVisibility(View.GONE);
        AppUtils.showShortToast(getActivity(), errorInfo);
        if (type == requestLoadFuncs) {
            sflFresh.setRefreshing(false);
        }
    }

    /**
     * Applied only when the code is "0" and data is present. The server's type, name, network and
     * brand then replace the local values, and a non-empty network here lets the clear dialog skip
     * the network dialog.
     */
    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> modelBean) {
        if (modelBean == null || !modelBean.getCode().equals("0") || modelBean.getData() == null) {
            return;
        }
        ModelBean modelInfo = modelBean.getData();
        if (modelInfo != null) {
            recordBean.setPhoneType(modelInfo.getType());
            recordBean.setPhoneName(modelInfo.getName());
            recordBean.setNetwork(modelInfo.getNetwork());
            recordBean.setBrand(modelInfo.getBrand());
        }
    }

    /**
     * The six icon slots share one path: the tag set by showFuncIcons is read and its trimmed
     * title is mapped to an action index. Slots that were never filled carry no tag, so their
     * clicks do nothing.
     */
    @OnClick({R.id.iv_scan, R.id.iv_search, R.id.sdv_img_one, R.id.sdv_img_two, R.id.sdv_img_three,
            R.id.sdv_img_four, R.id.sdv_img_five, R.id.sdv_img_six, R.id.rl_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                checkCameraPermission();
                break;
            case R.id.iv_search:
                showImeiDialog();
                break;
            case R.id.sdv_img_one:
            case R.id.sdv_img_two:
            case R.id.sdv_img_three:
            case R.id.sdv_img_four:
            case R.id.sdv_img_five:
            case R.id.sdv_img_six:
                if (view.getTag() != null && view.getTag() instanceof FuncBean) {
                    FuncBean funcBean = (FuncBean) view.getTag();
                    int funcIndex = -1;
                    String titleName = AppUtils.trimSafe(funcBean.getTitle());
                    // Each known title selects a fixed action; for example the smart-check title
                    // maps to 4 and starts the erase, network and check dialog chain. An unknown
                    // title leaves −1 and falls through to the jumpWay handling under default.
                    switch (titleName) {
                        case "回收报价":
                            funcIndex = 1;
                            break;
                        case "手动验机":
                            funcIndex = 2;
                            break;
                        case "智能验机":
                            funcIndex = 4;
                            break;
                        case "自动验机":
                            funcIndex = 5;
                            break;
                        case "二手批发":
                            funcIndex = 0;
                            break;
                        case "保修查询":
                            funcIndex = 3;
                            break;
                    }
                    switch (funcIndex) {
                        //二手批发
                        case 0:
                            // Without a Wapplet value the tap does nothing. With one, the user
                            // confirms first, and the launch then needs WeChat installed,
                            // otherwise a toast appears; the cancel button has no listener.
                            if (!TextUtils.isEmpty(funcBean.getWapplet())) {
                                DialogHelper.getInstance().showTwoButtonDialog(getActivity(), getString(R.string.warning_tip), "即将为您跳转示例二手批发微信小程序，点击确定同意跳转", getString(R.string.cancel), getString(R.string.ok), null, v -> {
                                    if (SharePlatformChecker.getInstance().isInstalled(getActivity(), SharePlatform.WEIXIN)) {
                                        new MiniProgramLauncher(getActivity(), MiniProgramLauncher.TYPE_MINI_PROGRAM).launch(AppUtils.trimSafe(funcBean.getWapplet()));
                                    } else {
                                        AppUtils.showShortToastRes(getActivity(), R.string.uninstall_wechat);
                                    }
                                });
                            }
                            break;

                        case 1:
                            SecondQuoteActivity.start(getContext());
                            break;

                        //手动验机
                        case 2:
                            Intent manualCheckIntent = new Intent(getActivity(), ManualCheckActivity.class);
                            AppUtils.startActivitySafely(getActivity(), manualCheckIntent);
                            break;
                        //保修查询
                        case 3:
                            // Same confirm-and-launch sequence as case 0, with a different prompt
                            // text.
                            if (!TextUtils.isEmpty(funcBean.getWapplet())) {
                                DialogHelper.getInstance().showTwoButtonDialog(getActivity(), getString(R.string.warning_tip), "即将为您跳转示例查询微信小程序，点击确定同意跳转", getString(R.string.cancel), getString(R.string.ok), null, v -> {
                                    if (SharePlatformChecker.getInstance().isInstalled(getActivity(), SharePlatform.WEIXIN)) {
                                        new MiniProgramLauncher(getActivity(), MiniProgramLauncher.TYPE_MINI_PROGRAM).launch(AppUtils.trimSafe(funcBean.getWapplet()));
                                    } else {
                                        AppUtils.showShortToastRes(getActivity(), R.string.uninstall_wechat);
                                    }
                                });
                            }
                            break;
                        //智能验机
                        case 4:
                            showClearDialog();
                            break;
                        //自动验机
                        case 5:
                            startAutoCheck();
                            break;
                        default:
                            // jumpWay 1 (an in-app function) opens the query chat. jumpWay 2 opens
                            // jumpUrl in the in-app web page. jumpWay 3 opens Wapplet as a WeChat
                            // mini program after confirmation. Other values, or an empty target,
                            // do nothing.
                            if (AppUtils.toIntSafe(funcBean.getJumpWay()) == 1) {
                                AppUtils.startActivitySafely(getActivity(), new Intent(getActivity(), QueryActivity.class));
                            } else if (AppUtils.toIntSafe(funcBean.getJumpWay()) == 2 && !TextUtils.isEmpty(funcBean.getJumpUrl())) {
                                Intent intent = new Intent(getActivity(), H5Activity.class);
                                intent.putExtra("url", funcBean.getJumpUrl());
                                AppUtils.startActivitySafely(getActivity(), intent);
                            } else if (AppUtils.toIntSafe(funcBean.getJumpWay()) == 3 && !TextUtils.isEmpty(funcBean.getWapplet())) {
                                DialogHelper.getInstance().showTwoButtonDialog(getActivity(), getString(R.string.warning_tip), "即将为您跳转到第三方微信小程序，点击确定同意跳转", getString(R.string.cancel), getString(R.string.ok), null, v -> {
                                    if (SharePlatformChecker.getInstance().isInstalled(getActivity(), SharePlatform.WEIXIN)) {
                                        new MiniProgramLauncher(getActivity(), MiniProgramLauncher.TYPE_MINI_PROGRAM).launch(AppUtils.trimSafe(funcBean.getWapplet()));
                                    } else {
                                        AppUtils.showShortToastRes(getActivity(), R.string.uninstall_wechat);
                                    }
                                });
                            }
                            break;
                    }
                }
                break;
            // Tapping the empty panel retries both loads with the loading overlay.
            case R.id.rl_empty:
                loadBanner();
                loadFuncs(true);
                break;
        }
    }

    /**
     * Only the first grant result is checked because only the camera permission is requested; an
     * empty result array, as for an interrupted request, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == requestScan) {
                openScanner();
            }
        } else {
            if (requestCode == requestScan) {
                AppUtils.showShortToast(getActivity(), "请在设置开启相机权限才能扫码");
            }
        }
    }

    /**
     * Cancelled or failed results return before the request code is checked. For the scanner,
     * AppUtils.getQueryParam pulls an "id" parameter from the "result" text; a non-empty id starts
     * a lookup, any other text shows a toast asking for a valid code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == requestScan) {   // 扫码回调
            if (data == null) {
                return;
            }
            String text = data.getStringExtra("result");
            String id = AppUtils.getQueryParam(text, "id");
            if (!TextUtils.isEmpty(id)) {
                queryById(id);
            } else {
                AppUtils.showShortToast(getActivity(), "请扫描正确的二维码");
            }
        }
    }

}
