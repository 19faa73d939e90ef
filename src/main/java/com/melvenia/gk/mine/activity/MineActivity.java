/*
 * Runs the personal center screen: title, image cache size, app version, a switch stored under the
 * "is_push" preference and, when AppUtils.findUser returns a user, a balance and a count fetched
 * from the server. onCreate binds the views and runs initView, which starts the balance request
 * through BalancePresenter. The presenter answers through getBalanceResult or
 * requestFailureWithCode, and both close the loading dialog shown before the request. All row
 * clicks go through onClick. Event-bus handlers refresh the balance after a login and add a
 * balance-plan recharge to the shown amount. An update found by checkUpdate starts only after
 * requestPermission and onRequestPermissionsResult clear storage access.
 */
package com.melvenia.gk.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.BalanceBean;
import com.melvenia.gk.bean.LoginEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.RechargeSuccessEvent;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.check.activity.AboutUsActivity;
import com.melvenia.gk.check.activity.MyQrActivity;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.recharge.activity.RechargeActivity;
import com.melvenia.gk.update.UpdateAgent;
import com.melvenia.gk.update.UpdateStatus;
import com.melvenia.gk.view.SwitchButton;
import com.umeng.message.PushAgent;

import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.ImageLoader;
import app.media.NetworkUtils;
import app.media.PrefsUtils;
import app.media.StatusBarUtils;
import app.net.AppConfig;
import app.balance.presenter.BalancePresenter;
import app.balance.view.BalanceView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * Implements BalanceView so the presenter can call getBalanceResult and requestFailureWithCode on
 * this activity.
 */
public class MineActivity extends BaseActivity implements BalanceView {
    /**
     * Bound fields are public and non-final because MineActivity$$ViewBinder assigns them and
     * later nulls them directly. They are null before binding and after unbinding.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_cache)
    public TextView tvCache;

    @BindView(R.id.tv_version)
    public TextView tvVersion;

    @BindView(R.id.tv_current_balance)
    public TextView tvCurrentBalance;

    @BindView(R.id.ll_current_balance)
    public LinearLayout llCurrentBalance;

    @BindView(R.id.tv_recommend)
    public TextView tvRecommend;

    @BindView(R.id.ll_recommend)
    public LinearLayout llRecommend;

    @BindView(R.id.stb_push)
    public SwitchButton stbPush;

    @BindView(R.id.tv_no)
    public TextView tvNo;

    /**
     * Created on the first balance request and reused for later ones; onDestroy detaches it and
     * drops it.
     */
    public BalancePresenter balancePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        StatusBarUtils.setLightMode(this);
        StatusBarUtils.setStatusBarColor(this, R.color.white);

        // Binding must come before initView, which writes into the bound views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Does nothing when offline, so no loading dialog appears then. Otherwise the dialog stays up
     * until getBalanceResult or requestFailureWithCode dismisses it. The request carries only the
     * user's id, passed through AppUtils.addCommonParams before sending.
     */
    private void requestBalance(UserInfoBean userInfoBean) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (balancePresenter == null) {
                balancePresenter = new BalancePresenter(this);
            }
            Map<String, String> param = new HashMap<>();
            param.put("userId", userInfoBean.getUserId());

            DialogHelper.getInstance().showLoading(this);
            balancePresenter.requestBalance(AppUtils.addCommonParams(this, param));
        }
    }

    @Subscribe
    public void onLogin(LoginEvent loginEvent) {
        // Refreshes only for an event whose isLogin is true, and only if a stored user is found
        // afterwards.
        if (loginEvent.isLogin()) {
            UserInfoBean userInfoBean = AppUtils.findUser();
            if (userInfoBean != null) {
                requestBalance(userInfoBean);
            }
        }
    }

    @Subscribe
    public void onRechargeSuccess(RechargeSuccessEvent rechargeSuccessEvent) {
        // A null config, or any type other than "2", leaves the shown balance unchanged.
        if (rechargeSuccessEvent.getConfig() != null && "2".equals(rechargeSuccessEvent.getConfig().getType())) {
            UserInfoBean userInfoBean = AppUtils.findUser();
            if (userInfoBean != null) {
                // The new balance comes from the shown text, not the server. Only a balance plan
                // (type "2"; a VIP plan buys no balance) adds: the currency prefix is stripped and
                // the amount plus the given amount is added, so "¥12.50" plus "10" and "1" gives
                // 23.5 before formatFloat.
                String balance = tvCurrentBalance.getText().toString().replace("¥", "");
                float newBalance = AppUtils.toFloatSafe(balance) + AppUtils.toFloatSafe(rechargeSuccessEvent.getConfig().getAmount())
                        + AppUtils.toFloatSafe(rechargeSuccessEvent.getConfig().getGivenAmount());
                tvCurrentBalance.setText("\u00A5" + AppUtils.formatFloat(newBalance));
            }
        }

    }

    private void initView() {
        tvTitle.setText(R.string.person_center);
        UserInfoBean userInfoBean = AppUtils.findUser();
        if (userInfoBean != null) {
            requestBalance(userInfoBean);
        }
        // The cache size is read on a worker thread and posted back with runOnUiThread, because
        // views may only be touched on the main thread. The value gets an "M" suffix, so "3.2"
        // shows as "3.2M".
        new Thread(() -> {
            String cacheSize = ImageLoader.getCacheSize(this);
            runOnUiThread(() -> tvCache.setText(cacheSize + "M"));
        }).start();
        tvVersion.setText("V" + AppUtils.getVersionName(this));
        // The switch is on when no "is_push" value has been saved yet, and each toggle writes the
        // new state back at once.
        stbPush.setCheck(PrefsUtils.getBoolean(this, "is_push", Boolean.TRUE));
        stbPush.setOnChangedListener((view, isOpen) -> PrefsUtils.put(this, "is_push", isOpen));
        tvNo.getPaint().setUnderlineText(true);
    }

    /**
     * Links the storage request made in requestPermission to its answer in
     * onRequestPermissionsResult.
     */
    public final int storagePermissionRequestCode = 1001;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results count as granted only if at least one came back and AppUtils.isAllZero accepts
        // them (PERMISSION_GRANTED is 0). An empty array takes the else branch. Other request
        // codes do nothing in either branch.
        if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
            if (requestCode == this.storagePermissionRequestCode) {
                // updateAgent stays null until checkUpdate has run in this activity.
                if (updateAgent != null) {
                    updateAgent.startUpdate(this);
                }
            }
        } else {
            if (requestCode == this.storagePermissionRequestCode) {
                AppUtils.showPermissionDialogWithMsg(this, getString(R.string.update_permission));
            }
        }
    }

    /**
     * Offline, nothing happens. Read and write storage must both be granted. If either is missing,
     * both are requested together and the update continues in onRequestPermissionsResult;
     * otherwise it starts here at once.
     */
    private void requestPermission() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED || readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            } else {
                if (updateAgent != null) {
                    updateAgent.startUpdate(this);
                }
            }
        }
    }

    /**
     * Failures while removing the push alias or deleting the stored user are printed and
     * swallowed, so the balance rows are still hidden and the login screen still opens.
     */
    private void logout() {
        try {
            PushAgent pushAgent = PushAgent.getInstance(this);
            UserInfoBean userInfoBean = AppUtils.findUser();
            AppUtils.removeUmengAlias(pushAgent, userInfoBean);
            DataSupport.deleteAll(UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        llCurrentBalance.setVisibility(View.GONE);
        llRecommend.setVisibility(View.GONE);
        LoginActivity.start(this);
    }

    /**
     * Replaced by each checkUpdate call, and read again when the permission answer arrives.
     */
    public UpdateAgent updateAgent;

    /**
     * Every status that reaches the listener closes the loading dialog first. No, Timeout and
     * NetError all show the same no-update toast.
     */
    private void checkUpdate() {
        updateAgent = new UpdateAgent();
        updateAgent.setUpdateListener(updateStatus -> {
            DialogHelper.getInstance().dismissLoading();
            // Yes starts the update once storage permissions are granted
            switch (updateStatus) {
                case UpdateStatus.Yes:
                    requestPermission();
                    break;
                case UpdateStatus.No:
                case UpdateStatus.Timeout:
                case UpdateStatus.NetError:
                    AppUtils.showShortToastRes(MineActivity.this, R.string.no_update);
                    break;
                case UpdateStatus.Download:
                    AppUtils.showShortToastRes(MineActivity.this, R.string.downloading);
                    break;
            }
        });
        updateAgent.update(this);
        DialogHelper.getInstance().showLoading(this);
    }

    @OnClick({R.id.left_action_btn, R.id.ll_my_qr, R.id.ll_cache, R.id.ll_protocol,
            R.id.ll_privacy_policies, R.id.ll_about_us, R.id.ll_check_update, R.id.btn_logout, R.id.btn_recharge, R.id.btn_logoff, R.id.ll_no})
    public void onClick(View v) {
        // Every id in the @OnClick list is wired by the binder to this method. A new clickable row
        // needs its id in that list, in the binder and in this switch.
        switch (v.getId()) {
            case R.id.left_action_btn:
                onBackPressed();
                break;
            case R.id.ll_my_qr:
                // The QR and recharge rows send a user with no stored record to login instead.
                if (AppUtils.findUser() == null) {
                    LoginActivity.start(this);
                } else {
                    Intent myQrIntent = new Intent(MineActivity.this, MyQrActivity.class);
                    AppUtils.startActivitySafely(MineActivity.this, myQrIntent);
                }
                break;
            case R.id.ll_cache:
                DialogHelper.getInstance().showLoading(this);
                // The cache is cleared off the main thread, and the label is then set to "0M"
                // directly rather than measured again.
                new Thread(() -> {
                    ImageLoader.clearCache();
                    runOnUiThread(() -> {
                        DialogHelper.getInstance().dismissLoading();
                        tvCache.setText("0M");
                    });
                }).start();
                break;
            case R.id.ll_protocol:
                Intent protocolIntent = new Intent(MineActivity.this, H5Activity.class);
                // Both legal pages come from AppConfig.apiHost and are passed to H5Activity as the
                // "url" extra.
                protocolIntent.putExtra("url", AppConfig.apiHost + "/gk_user_protocol.html");
                AppUtils.startActivitySafely(MineActivity.this, protocolIntent);
                break;
            case R.id.ll_privacy_policies:
                Intent privacyIntent = new Intent(MineActivity.this, H5Activity.class);
                privacyIntent.putExtra("url", AppConfig.apiHost + "/gk_privacy_policies.html");
                AppUtils.startActivitySafely(MineActivity.this, privacyIntent);
                break;
            case R.id.ll_about_us:
                Intent aboutUsIntent = new Intent(MineActivity.this, AboutUsActivity.class);
                AppUtils.startActivitySafely(MineActivity.this, aboutUsIntent);
                break;
            case R.id.ll_check_update:
                checkUpdate();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_logoff:
                // Deactivation needs a stored user. Without one, a toast is shown, login opens,
                // and return leaves the method at once.
                UserInfoBean userInfoBean = AppUtils.findUser();
                if (userInfoBean == null) {
                    AppUtils.showShortToastRes(this, R.string.not_login);
                    LoginActivity.start(this);
                    return;
                }
                // Only the confirm button acts; the cancel listener is null. The user's mobile is
                // saved under "logoff_mobile" before logout deletes the user record, so the number
                // outlives the deletion.
                DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.warning_tip), getString(R.string.logoff_tips), getString(R.string.ok), getString(R.string.cancel), view -> {
                    PrefsUtils.put(this, "logoff_mobile", userInfoBean.getMobile());
                    logout();
                    AppUtils.showLongToastRes(this, R.string.logout_tips);
                }, null);
                break;
            case R.id.btn_recharge:
                if (AppUtils.findUser() == null) {
                    LoginActivity.start(this);
                } else {
                    Intent rechargeIntent = new Intent(MineActivity.this, RechargeActivity.class);
                    AppUtils.startActivitySafely(MineActivity.this, rechargeIntent);
                }
                break;
            case R.id.ll_no:
                // ACTION_VIEW hands the address to whatever app handles web links.
                Intent beianIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
                AppUtils.startActivitySafely(MineActivity.this, beianIntent);
                break;
        }
    }

    /**
     * Detaches the presenter from this view and drops it. Any later requestBalance would build a
     * fresh presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (balancePresenter != null) {
            balancePresenter.detachView();
            balancePresenter = null;
        }
    }

    @Override
    public void getBalanceResult(ObjModeBean<BalanceBean> objModeBean) {
        DialogHelper.getInstance().dismissLoading();
        // The rows stay hidden unless code is "0" and data is present; any other response only
        // closes the dialog. The formatAmount result gets a ¥ prefix, which onRechargeSuccess
        // strips again to parse the amount back.
        if (objModeBean.getCode().equals("0") && objModeBean.getData() != null) {
            BalanceBean bean = objModeBean.getData();
            llRecommend.setVisibility(View.VISIBLE);
            llCurrentBalance.setVisibility(View.VISIBLE);

            tvCurrentBalance.setText("\u00A5" + AppUtils.formatAmount(bean.getQueryBalance()));
            tvRecommend.setText(AppUtils.formatAmount(bean.getTotalRecomend()) + "人");
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogHelper.getInstance().dismissLoading();
    }
}
