/*
 * Recharge screen: it shows the stored user and loads membership and balance packages through
 * RechargePresenter into three-column grids. The user picks one package and a WeChat or Alipay
 * channel, then an order is created and that payment SDK is launched. Both SDK results end in
 * handlePayResult, which on success asks the server to check the order using the outTradeNo and
 * orderId saved from rechargeResult; the screen then closes. The avatar can also be changed:
 * camera or album after permission checks, then crop, OSS upload, and a server call whose reply
 * replaces the stored user.
 */
package com.melvenia.gk.recharge.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.BalanceConfigBean;
import com.melvenia.gk.bean.ChangeHeadEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PayInfoBean;
import com.melvenia.gk.bean.PayResultEvent;
import com.melvenia.gk.bean.RechargeConfigBean;
import com.melvenia.gk.bean.RechargeSuccessEvent;
import com.melvenia.gk.bean.SignBean;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.common.activity.CropImageActivity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.qrcode.activity.SelectPhotoActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.client.core.common.file.FileType;
import app.core.main.pay.alipay.AliPay;
import app.core.main.pay.type.PayChannel;
import app.core.main.pay.type.PayResultCode;
import app.core.main.pay.wechat.WechatPay;
import app.adapter.RechargeAdapter;
import app.adapter.VipAdapter;
import app.adapter.VipPrivilegeAdapter;
import app.recharge.presenter.RechargePresenter;
import app.recharge.view.RechargeView;
import app.share.SharePlatform;
import app.share.SharePlatformChecker;
import app.presenter2.SignPresenter;
import app.view2.SignView;
import app.media.AppUtils;
import app.client.core.util.FileUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.ImageLoader;
import app.media.NetworkUtils;
import app.media.OssUploader;
import app.media.StatusBarUtils;
import app.ui.dialog.ActionSheet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity implements RechargeView, View.OnClickListener, AliPay.PayCallback, SignView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.srv_vip)
    public SuperRecyclerView srvVip;
    @BindView(R.id.srv_recharge)
    public SuperRecyclerView srvRecharge;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    @BindView(R.id.btn_pay)
    public Button btnPay;
    @BindView(R.id.srv_privilege)
    public SuperRecyclerView srvPrivilege;
    @BindView(R.id.sdv_header)
    public SimpleDraweeView sdvHeader;
    @BindView(R.id.ll_wechat)
    public LinearLayout llWechat;
    @BindView(R.id.ll_alipay)
    public LinearLayout llAlipay;

    /**
     * Created on first need by loadRechargeConfig, startPay and queryPayResult, and released in
     * onDestroy.
     */
    public RechargePresenter payPresenter;
    /**
     * 支付方式
     */
    public PayChannel payChannel = PayChannel.WECHAT;
    /**
     * VIP充值适配器
     */
    public VipAdapter vipAdapter;
    /**
     * 高额充值适配器
     */
    public RechargeAdapter balanceAdapter;
    /**
     * 会员购买返回的订单号
     */
    public String outTradeNo, orderId;
    /**
     * 选中的充值的配置
     */
    public BalanceConfigBean selectedConfig;
    /**
     * 充值配置信息和会员优惠信息
     */
    public RechargeConfigBean rechargeConfig;
    /**
     * 支付返回
     */
    public final int payResultRequestCode = 1001;
    /**
     * 相册选择图片
     */
    public final int albumRequestCode = 1002;
    /**
     * 相机拍照返回
     */
    public final int cameraRequestCode = 1003;
    /**
     * 裁剪图片
     */
    public final int cropRequestCode = 1004;
    /**
     * Where the camera app is asked to write its photo. openCamera sets it and the camera result
     * reads it. It is saved in onSaveInstanceState because the activity may be recreated while the
     * camera app is in front.
     */
    public Uri photoUri;
    /**
     * Uploads the cropped avatar and reports to uploadListener, which onCreate attaches.
     */
    public OssUploader imageUploader;
    /**
     * Adapter for the privilege grid, filled by applyRechargeConfig.
     */
    public VipPrivilegeAdapter privilegeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoUri is restored first, so a camera result delivered to a recreated activity still
        // knows where the photo was written.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_recharge);
        StatusBarUtils.setStatusBarColor(this, R.color.color_111111);
        // Must run before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        // initViews creates the adapters before loadRechargeConfig starts the request, because
        // applyRechargeConfig fills only adapters that already exist.
        initViews();
        loadRechargeConfig();
        imageUploader = new OssUploader(this);
        imageUploader.setImageListener(uploadListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and drops it. The lazy null checks elsewhere create a fresh one
        // if it is needed again.
        if (payPresenter != null) {
            payPresenter.detachView();
            payPresenter = null;
        }
    }

    /**
     * 加载充值数据
     */
    private void loadRechargeConfig() {
        // With no network nothing is requested and no loading dialog appears, so the grids stay
        // empty and no message is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (payPresenter == null) {
                payPresenter = new RechargePresenter(this);
            }
            payPresenter.getRechargeConfig(AppUtils.addCommonParams(this, null));
            // The loading dialog is closed in getRechargeConfigResult or requestFailureWithCode,
            // whichever reply comes.
            DialogHelper.getInstance().showLoading(this);
        }
    }

    /**
     * 初始化页面View
     */
    private void initViews() {
        tvTitle.setText(R.string.recharge);
        // WeChat is highlighted at start to match the default value of payChannel.
        llWechat.setSelected(true);
        // 初始化recyclerview
        initRecyclerViews();
        // 显示用户信息
        showUserInfo();
    }

    /**
     * 展示用户信息
     */
    private void showUserInfo() {
        UserInfoBean userBean = AppUtils.findUser();
        // Without a stored user the screen opens login and finishes. onCreate still goes on to
        // call loadRechargeConfig afterwards.
        if (userBean == null) {
            LoginActivity.start(this);
            finish();
            return;
        }
        // The shown name falls back from nickname to mobile to the WeChat openid. Only the openid
        // is shortened, so a 28-character openid shows as its first 10 characters followed by
        // "..." (13 characters in all).
        String username = "";
        if (!TextUtils.isEmpty(userBean.getNickname())) {
            username = AppUtils.trimSafe(userBean.getNickname());
        } else if (!TextUtils.isEmpty(userBean.getMobile())) {
            username = AppUtils.trimSafe(userBean.getMobile());
        } else {
            username = AppUtils.trimSafe(userBean.getWeixinOpenid());
            if (username.length() > 10) {
                username = username.substring(0, 10) + "...";
            }
        }
        tvMobile.setText(username);
        // With a stored head URL the image is loaded as a 41dp circle; otherwise the default
        // portrait is shown.
        if (!TextUtils.isEmpty(userBean.getHead())) {
            ImageLoader.loadCircleImage(sdvHeader, AppUtils.trimSafe(userBean.getHead())
                    , R.mipmap.ico_headportrait_circle, DisplayUtil.getInstance().dpToPx(this, 41), DisplayUtil.getInstance().dpToPx(this, 41));
        } else {
            sdvHeader.setImageResource(R.mipmap.ico_headportrait);
        }
    }

    /**
     * 初始化充值选项视图
     */
    private void initRecyclerViews() {
        // VIP权益
        GridLayoutManager privilegeLayoutManager = new GridLayoutManager(this, 3);
        // All three grids use three columns and have refresh and load-more turned off. Their
        // heights are set from the row count in applyRechargeConfig.
        srvPrivilege.setLayoutManager(privilegeLayoutManager);
        // 不允许下拉和上拉事件
        srvPrivilege.setRefreshEnabled(false);
        srvPrivilege.setLoadMoreEnabled(false);
        // Each adapter is created empty here; applyRechargeConfig fills it once the config
        // arrives.
        privilegeAdapter = new VipPrivilegeAdapter(this, null);
        srvPrivilege.setAdapter(privilegeAdapter);
        // vip充值
        GridLayoutManager vipLayoutManager = new GridLayoutManager(this, 3);
        srvVip.setLayoutManager(vipLayoutManager);
        // 不允许下拉和上拉事件
        srvVip.setRefreshEnabled(false);
        srvVip.setLoadMoreEnabled(false);
        vipAdapter = new VipAdapter(this, null);
        srvVip.setAdapter(vipAdapter);
        // 高额充值
        GridLayoutManager rechargeLayoutManager = new GridLayoutManager(this, 3);
        srvRecharge.setLayoutManager(rechargeLayoutManager);
        // 不允许下拉和上拉事件
        srvRecharge.setRefreshEnabled(false);
        srvRecharge.setLoadMoreEnabled(false);
        balanceAdapter = new RechargeAdapter(this, null);
        srvRecharge.setAdapter(balanceAdapter);
    }

    @OnClick({R.id.tv_change_header, R.id.ll_wechat, R.id.ll_alipay, R.id.iv_back, R.id.btn_pay, R.id.rl_header})
    @Override
    public void onClick(View view) {
        // All six bound views route here, and the case is chosen by view id.
        switch (view.getId()) {
            // Choosing a channel only updates payChannel and the highlight. The channel is read
            // later, when the order is created in startPay and when it is checked in
            // queryPayResult.
            case R.id.ll_wechat:    // 微信
                payChannel = PayChannel.WECHAT;
                llWechat.setSelected(true);
                llAlipay.setSelected(false);
                break;
            case R.id.ll_alipay:    // 支付宝
                payChannel = PayChannel.ALIPAY;
                llWechat.setSelected(false);
                llAlipay.setSelected(true);
                break;
            case R.id.btn_pay:  // 支付
                // 获取选中的配置
                String payMoney = "";
                // A membership selection wins over a balance selection. The type is set to "1" for
                // a membership package or "2" for a balance package before the config is used.
                // selectVip and selectRecharge clear the other grid, so normally only one is
                // selected.
                if (vipAdapter != null && vipAdapter.getSelectedItem() != null) {
                    selectedConfig = vipAdapter.getSelectedItem();
                    selectedConfig.setType("1");
                    payMoney = selectedConfig.getAmount();
                } else if (balanceAdapter != null && balanceAdapter.getSelectedItem() != null) {
                    selectedConfig = balanceAdapter.getSelectedItem();
                    selectedConfig.setType("2");
                    payMoney = selectedConfig.getAmount();
                }
                // Paying needs a selected config with a non-empty configId. The confirm dialog
                // shows the formatted amount, and only its pay-now button calls startPay.
                if (selectedConfig != null && !TextUtils.isEmpty(selectedConfig.getConfigId())) {
                    // 弹出对话框
                    DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.rmb
                            , AppUtils.formatAmount(payMoney)), getString(R.string.confirm_pay)
                            , getString(R.string.cancel), getString(R.string.pay_now), null, v -> startPay());
                } else {
                    AppUtils.showShortToastRes(this, R.string.select_vip_recharge);
                }
                break;
            case R.id.iv_back:  // 返回键
                onBackPressed();
                break;
            // Tapping either the header row or the change-header text opens the same photo-source
            // menu.
            case R.id.tv_change_header:
            case R.id.rl_header:    // 更换头像
                changeHeadPortrait();
                break;
        }
    }

    /**
     * 更换头像
     */
    public void changeHeadPortrait() {
        // Without a stored user this only opens login; unlike showUserInfo it does not finish the
        // screen.
        UserInfoBean userBean = AppUtils.findUser();
        if (userBean == null) {
            LoginActivity.start(this);
            return;
        }
        ActionSheet photoSourceMenu = new ActionSheet(this);
        photoSourceMenu.addItem(getString(R.string.camera), () -> {
            checkCameraPermission();
        });
        photoSourceMenu.addItem(getString(R.string.open_album), () -> {
            checkAlbumPermission();
        });
        photoSourceMenu.show();
    }

    /**
     * 检测是否有打开相机的权限
     */
    private void checkCameraPermission() {
        // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing, both
        // are requested under cameraRequestCode, and onRequestPermissionsResult opens the camera
        // once they are granted.
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int checkSdPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permission = checkPermission == PackageManager.PERMISSION_GRANTED && checkSdPermission == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraRequestCode);
        } else {
            openCamera();
        }
    }

    /**
     * 选择相册图片权限
     */
    private void checkAlbumPermission() {
        // The album path needs both storage permissions. The request uses albumRequestCode, which
        // onRequestPermissionsResult maps back to openAlbum.
        int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean permission = checkWritePermission == PackageManager.PERMISSION_GRANTED && checkReadPermission == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE}, albumRequestCode);
        } else {
            openAlbum();
        }
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        // The name is a random UUID with its dashes removed plus ".jpg", placed in the app's
        // camera directory, so each shot gets a new file.
        File file = new File(AppUtils.getCameraDir(this) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        //如果file的父文件夹不存在
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //输出图片的Uri
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            //向相册中添加图片
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The result returns to onActivityResult under cameraRequestCode, which crops the image
        // found at photoUri.
        startActivityForResult(openCameraIntent, cameraRequestCode);
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        // SelectPhotoActivity returns the chosen image as a Uri string in the "drr" extra, which
        // onActivityResult reads.
        AppUtils.startActivityForResultSafe(this, intent, albumRequestCode);
    }

    /**
     * 更换头像
     */
    private void uploadHeadImage(Uri uri) {
        // Dismissed in onUploadFailure or, after the server call, in changeHeadResult.
        DialogHelper.getInstance().showLoading(this);
        DialogHelper.getInstance().setLoadingText("正在上传头像");
        imageUploader.uploadUri(uri, 1, null);
    }

    /**
     * 充值
     */
    private void startPay() {
        // Each early return sets this activity back as btnPay's click listener, replacing the
        // debounced listener installed by the binder. rechargeResult does the same after a reply.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            btnPay.setOnClickListener(this);
            return;
        }
        UserInfoBean userBean = AppUtils.findUser();
        if (userBean == null) {
            LoginActivity.start(this);
            btnPay.setOnClickListener(this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // selectedConfig is set here, because onClick shows the confirm dialog only when it holds
        // a configId.
        params.put("configId", selectedConfig.getConfigId());
        if (payChannel == PayChannel.WECHAT) {
            // 判断是否安装了微信，没有安装微信直接提示用户
            boolean isInstalled = SharePlatformChecker.getInstance().isInstalled(this, SharePlatform.WEIXIN);
            if (!isInstalled) {
                AppUtils.showShortToastRes(this, R.string.uninstall_wechat);
                btnPay.setOnClickListener(this);
                return;
            }
            // WeChat is sent as payChannel "2" and Alipay as "1". queryPayResult uses the same
            // mapping, so the two must stay in step.
            params.put("payChannel", "2");
        } else {
            params.put("payChannel", "1");
        }
        if (payPresenter == null) {
            payPresenter = new RechargePresenter(this);
        }
        // The order reply arrives in rechargeResult, which closes the loading dialog shown next.
        payPresenter.recharge(AppUtils.addCommonParams(this, params));
        DialogHelper.getInstance().showLoading(this);
    }

    /**
     * 处理微信返回
     */
    @Subscribe
    public void onWechatPayResult(PayResultEvent resultEvent) {
        // WeChat results arrive as a PayResultEvent posted on EventBus. Alipay results come
        // through the PayCallback this activity passes to AliPay. Both end in handlePayResult.
        PayResultCode resultCode = resultEvent.getStatus();
        handlePayResult(resultCode);
    }

    /**
     * 处理支付宝返回
     */
    @Override
    public void onAliPayResult(PayResultCode payResultCode) {
        handlePayResult(payResultCode);
    }

    /**
     * 处理支付返回
     */
    private void handlePayResult(PayResultCode payResultCode) {
        // 判断支付结果
        if (payResultCode == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            // On success the order is checked with the server, a RechargeSuccessEvent carrying the
            // chosen config is posted on the default EventBus, and a toast is shown. Any code
            // other than success or fail changes nothing.
            queryPayResult();
            RechargeSuccessEvent successEvent = new RechargeSuccessEvent();
            successEvent.setConfig(selectedConfig);
            EventBus.getDefault().post(successEvent);
            AppUtils.showShortToastRes(this, R.string.pay_success);
        } else if (payResultCode == PayResultCode.PAY_RESULT_CODE_FAIL) {
            AppUtils.showShortToastRes(this, R.string.pay_fail);
        }
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult() {
        Map<String, String> params = new HashMap<>();
        // outTradeNo and orderId come from the last rechargeResult; trimSafe is applied before
        // they are sent.
        params.put("outTradeNo", AppUtils.trimSafe(outTradeNo));
        params.put("orderId", AppUtils.trimSafe(orderId));
        if (payChannel == PayChannel.WECHAT) {
            params.put("payChannel", "2");
        } else {
            params.put("payChannel", "1");
        }
        if (payPresenter == null) {
            payPresenter = new RechargePresenter(this);
        }
        DialogHelper.getInstance().showLoading(this);
        DialogHelper.getInstance().setLoadingText(getString(R.string.operate_pay_result));
        // Passing payResultRequestCode lets requestFailureWithCode tell a failed check from other
        // failures. A reply and that failure both close the screen.
        payPresenter.checkPay(AppUtils.addCommonParams(this, params), payResultRequestCode);
    }

    @Override
    public void getRechargeConfigResult(ObjModeBean<RechargeConfigBean> objModeBean) {
        DialogHelper.getInstance().dismissLoading();
        // Only a reply with code "0" and non-null data is applied; anything else just closes the
        // dialog.
        if (objModeBean != null && objModeBean.getCode().equals("0") && objModeBean.getData() != null) {
            rechargeConfig = objModeBean.getData();
            applyRechargeConfig(rechargeConfig);
        }
    }

    @Override
    public void rechargeResult(ObjModeBean<PayInfoBean> objModeBean) {
        DialogHelper.getInstance().dismissLoading();
        // The listener is reattached whatever the reply contains.
        btnPay.setOnClickListener(this);
        if (objModeBean != null && objModeBean.getCode().equals("0") && objModeBean.getData() != null) {
            PayInfoBean payBean = objModeBean.getData();
            if (payBean == null) {
                return;
            }
            // 商户订单号
            outTradeNo = payBean.getOutTradeNo();
            // 订单号
            orderId = payBean.getOrderId();
            // The WeChat SDK is started with the appid from the order reply and the whole
            // PayInfoBean. Alipay gets only the prepared order string and reports back to
            // onAliPayResult.
            if (payChannel == PayChannel.WECHAT) {
                new WechatPay(this, AppUtils.trimSafe(payBean.getAppid())).pay(payBean);
            } else {
                // 调用支付宝，传入参数
                new AliPay(this, this).pay(payBean.getAlipayOrderStr());
            }
        }
    }

    @Override
    public void checkPayResult(ObjModeBean<String> objModeBean) {
        DialogHelper.getInstance().dismissLoading();
        // The check result is not inspected, so any reply closes the screen.
        onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int requestCode, String message) {
        DialogHelper.getInstance().dismissLoading();
        // payResultRequestCode is used only by queryPayResult, so a failed order check also closes
        // the screen. Other failures show the server message if there is one.
        if (requestCode == payResultRequestCode) {
            onBackPressed();
        } else {
            if (!TextUtils.isEmpty(message)) {
                AppUtils.showShortToast(this, message);
            }
        }
    }

    /**
     * 展示充值配置信息 <br/>
     * 1. VIP 会员充值多少元获取什么样的服务 <br/>
     * 2. 高额充值
     *
     * @param config 配置
     */
    private void applyRechargeConfig(RechargeConfigBean config) {
        if (config == null) {
            return;
        }
        // 保存总的额度
        UserInfoBean userBean = AppUtils.findUser();
        // The query balance is copied onto the local user record and saved through save().
        if (userBean != null) {
            userBean.setQueryBalance(config.getQueryBalance());
            userBean.save();
        }
        // 可用查询额度
        tvBalance.setText(getString(R.string.yuan, AppUtils.trimSafe(config.getQueryBalance())));
        // 会员优惠
        if (privilegeAdapter != null && privilegeAdapter.data != null
                && config.getMBR1Privilege() != null && config.getMBR1Privilege().size() > 0) {
            // Items are appended to the adapter's existing data rather than replacing it. The same
            // holds for the two package grids below.
            privilegeAdapter.data.addAll(config.getMBR1Privilege());
            privilegeAdapter.notifyDataSetChanged();
            // Rows are the item count divided by three, rounded up. Each row is given 90dp here
            // and 65dp in the package grids. Example: 7 privileges give 7/3 = 2, plus 1 for the
            // remainder, so 3 rows and a height of 270dp.
            int rows = config.getMBR1Privilege().size() / 3 + ((config.getMBR1Privilege().size() % 3) == 0 ? 0 : 1);
            int listHeight = DisplayUtil.getInstance().dpToPx(this, rows * 90);
            ViewGroup.LayoutParams params = srvPrivilege.getLayoutParams();
            params.height = listHeight;
            srvPrivilege.setLayoutParams(params);
        }
        // 会员充值配置
        if (vipAdapter != null && vipAdapter.data != null && config.getMBR1ConfigList() != null
                && config.getMBR1ConfigList().size() > 0) {
            vipAdapter.data.addAll(config.getMBR1ConfigList());
            vipAdapter.notifyDataSetChanged();
            int rows = config.getMBR1ConfigList().size() / 3 + ((config.getMBR1ConfigList().size() % 3) == 0 ? 0 : 1);
            int listHeight = DisplayUtil.getInstance().dpToPx(this, rows * 65);
            ViewGroup.LayoutParams params = srvVip.getLayoutParams();
            params.height = listHeight;
            srvVip.setLayoutParams(params);
        }
        // 高额充值
        if (balanceAdapter != null && balanceAdapter.data != null && config.getBalanceConfigList() != null
                && config.getBalanceConfigList().size() > 0) {
            balanceAdapter.data.addAll(config.getBalanceConfigList());
            balanceAdapter.notifyDataSetChanged();
            int rows = config.getBalanceConfigList().size() / 3 + ((config.getBalanceConfigList().size() % 3) == 0 ? 0 : 1);
            int listHeight = DisplayUtil.getInstance().dpToPx(this, rows * 65);
            ViewGroup.LayoutParams params = srvRecharge.getLayoutParams();
            params.height = listHeight;
            srvRecharge.setLayoutParams(params);
        }
    }

    /**
     * 根据选择更新所需的价格
     */
    private void updateSelectedAmount() {
        // payMoney stays empty when nothing is selected and is passed to formatAmount as it is.
        String payMoney = "";
        if (vipAdapter != null && vipAdapter.getSelectedItem() != null) {
            selectedConfig = vipAdapter.getSelectedItem();
            selectedConfig.setType("1");
            payMoney = selectedConfig.getAmount();
        } else if (balanceAdapter != null && balanceAdapter.getSelectedItem() != null) {
            selectedConfig = balanceAdapter.getSelectedItem();
            selectedConfig.setType("2");
            payMoney = selectedConfig.getAmount();
        }
        tvTotalAmount.setText(getString(R.string.rmb, AppUtils.formatAmount(payMoney)));
    }

    /**
     * 选择充值额
     */
    public void selectRecharge(int position) {
        // Selecting a balance package clears the membership selection with -1, and selectVip does
        // the reverse, so after either call only one grid has a selection for updateSelectedAmount
        // to pick up.
        if (balanceAdapter != null) {
            balanceAdapter.setSelectedPosition(position);
            if (vipAdapter != null) {
                vipAdapter.setSelectedPosition(-1);
            }
        }
        updateSelectedAmount();
    }

    /**
     * 选择VIP
     */
    public void selectVip(int position) {
        if (vipAdapter != null) {
            vipAdapter.setSelectedPosition(position);
            if (balanceAdapter != null) {
                balanceAdapter.setSelectedPosition(-1);
            }
        }
        updateSelectedAmount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PackageManager.PERMISSION_GRANTED is 0, so an all-zero array means every requested
        // permission was granted. An empty array, as when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
            // 允许申请的权限
            switch (requestCode) {
                case cameraRequestCode:
                    openCamera();
                    break;
                case albumRequestCode:
                    openAlbum();
                    break;
            }
        } else {
            // 拒绝了申请的权限
            switch (requestCode) {
                // On denial a dialog is shown with a message that depends on which request was
                // refused.
                case cameraRequestCode:
                    AppUtils.showPermissionDialogWithMsg(this, getString(R.string.camera_permission));
                    break;
                case albumRequestCode:
                    AppUtils.showPermissionDialogWithMsg(this, getString(R.string.save_alum_permission));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case albumRequestCode:
                    if (data != null) {
                        String pickedUri = data.getStringExtra("drr");
                        if (!TextUtils.isEmpty(pickedUri)) {
                            //开始进行图片裁剪
                            Uri uri = Uri.parse(pickedUri);
                            // The picked Uri is resolved to a file path and handed to
                            // CropImageActivity together with a new temp file, asking for a 720 by
                            // 720 crop that returns under cropRequestCode.
                            String originalPath = FileUtils.getInstance().getFilePath(this, uri);
                            String tempFile = FileUtils.getInstance().createTempFile(this, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP);
                            CropImageActivity.startForFile(this, originalPath, 720, 720, tempFile, cropRequestCode);
                        }
                    }
                    break;
                case cameraRequestCode:
                    //开始进行图片裁剪
                    String originalPath = FileUtils.getInstance().getFilePath(this, photoUri);
                    String tempFile = FileUtils.getInstance().createTempFile(this, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP);
                    CropImageActivity.startForFile(this, originalPath, 720, 720, tempFile, cropRequestCode);
                    break;
                case cropRequestCode: // 裁剪返回
                    String filePath = data.getStringExtra("file_path");
                    if (!TextUtils.isEmpty(filePath)) {
                        // 上传图片
                        uploadHeadImage(Uri.parse("file://" + filePath));
                    }
                    break;
            }
        }
    }

    /**
     * 图片上传监听
     */
    public OssUploader.ImageUploadListener uploadListener = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadSuccess(String objectKey) {
            // The uploaded object key is sent to the server as the new head. The reply arrives in
            // changeHeadResult, which closes the loading dialog.
            SignPresenter signPresenter = new SignPresenter(RechargeActivity.this);
            Map<String, String> params = new HashMap<>();
            params.put("userId", AppUtils.findUser().getUserId());
            params.put("headUrl", objectKey);
            signPresenter.requestSign(AppUtils.addCommonParams(RechargeActivity.this, params));
        }

        @Override
        public void onUploadFailure() {
            // A failed upload closes the dialog opened in uploadHeadImage and leaves the shown
            // head unchanged.
            DialogHelper.getInstance().dismissLoading();
            AppUtils.showShortToastRes(RechargeActivity.this, R.string.change_head_fail);
        }

        // Progress is not shown.
        @Override
        public void onProgress(long progress, long max) {

        }
    };

    @Override
    public void changeHeadResult(ObjModeBean<SignBean> baseBean) {
        DialogHelper.getInstance().dismissLoading();
        // Only a reply that carries data and a user changes anything; the reply code is not
        // checked here.
        if (baseBean.getData() != null) {
            SignBean signBean = baseBean.getData();
            UserInfoBean userBean = signBean.getUserInfo();
            if (userBean != null) {
                try {
                    // All stored users are deleted before the returned one is saved, so the local
                    // store keeps just this user. A failure while deleting is ignored, and the
                    // save still runs.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                // The token and userId come from the outer SignBean and are copied onto the user
                // before it is saved.
                userBean.setToken(signBean.getToken());
                userBean.setUserId(signBean.getUserId());
                userBean.save();
                if (userBean != null && !TextUtils.isEmpty(userBean.getHead())) {
                    ImageLoader.loadCircleImage(sdvHeader, AppUtils.trimSafe(userBean.getHead())
                            , R.mipmap.ico_headportrait_circle, DisplayUtil.getInstance().dpToPx(this, 41), DisplayUtil.getInstance().dpToPx(this, 41));
                } else {
                    sdvHeader.setImageResource(R.mipmap.ico_headportrait);
                }
                AppUtils.showShortToastRes(this, R.string.change_head_success);
                // A ChangeHeadEvent with change set to true is posted on the default EventBus
                // after the new head is shown.
                ChangeHeadEvent changeHeadEvent = new ChangeHeadEvent();
                changeHeadEvent.setChange(true);
                EventBus.getDefault().post(changeHeadEvent);
            }
        }
    }
}
