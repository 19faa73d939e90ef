/*
 * Signs a user in either by phone number and SMS code or through WeChat, then records the returned
 * user and closes. Taps go through onClick, which validates input and sends requests via a lazily
 * created SignPresenter. Results come back through the SignView callbacks getAuthCodeResult,
 * loginResult and requestFailureWithCode. The WeChat path has two steps: login() starts WeChat,
 * and later a WxLoginEvent carrying a code arrives at onWechatLogin, which sends that code to the
 * server. A successful loginResult replaces the stored user and posts a LoginEvent, which
 * onLogined receives to finish this screen.
 */
package com.melvenia.gk.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.LoginEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SignBean;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.bean.WxLoginEvent;
import com.melvenia.gk.common.activity.BaseActivity;

import app.share.SharePlatform;
import app.share.SharePlatformChecker;
import app.media.AppUtils;
import app.media.NetworkUtils;
import app.media.DialogHelper;
import app.media.NoSelectTouchListener;
import app.media.PrefsUtils;
import app.media.StatusBarUtils;
import app.sign.presenter.SignPresenter;
import app.sign.view.SignView;
import app.wechat.WechatLogin;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements SignView {
    @BindView(R.id.edt_mobile)
    public EditText edtMobile;
    @BindView(R.id.edt_authcode)
    public EditText edtAuthcode;
    @BindView(R.id.tv_get_auth_code)
    public TextView tvGetAuthCode;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.edt_referee)
    public EditText edtReferee;
    @BindView(R.id.tv_protocol)
    public TextView tvProtocol;

    /**
     * Created on the first request and shared by all three request methods; onDestroy detaches and
     * clears it.
     */
    public SignPresenter presenter;
    /**
     * Loaded from preferences in onCreate and only ever set to true by tapping the protocol text;
     * login by code is refused while it is false.
     */
    public boolean protocolAgreed = false;
    /**
     * The number saved under "logoff_mobile"; both the code request and the login are refused for
     * it.
     */
    public String logoffMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        // A referee code stored earlier is prefilled so the user need not type it again.
        String refereeCode = PrefsUtils.getString(this, "referee_code");
        logoffMobile = PrefsUtils.getString(this, "logoff_mobile");
        if (!TextUtils.isEmpty(refereeCode)) {
            edtReferee.setText(refereeCode);
        }
        protocolAgreed = PrefsUtils.getBoolean(this, "is_agree_protocol", Boolean.FALSE);
        if (protocolAgreed) {
            // The checked icon marks an agreement saved in an earlier session.
            tvProtocol.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_choose, 0, 0, 0);
        }
        tvProtocol.setText(AppUtils.buildProtocolLinkedText(this, getString(R.string.secure_tip)));
        tvProtocol.setOnTouchListener(new NoSelectTouchListener());
        // A transparent highlight hides the default colour flash when a link inside the protocol
        // text is tapped.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick({R.id.tv_wx_login, R.id.iv_back, R.id.tv_get_auth_code, R.id.btn_login, R.id.tv_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_wx_login:
                // Without WeChat installed the login cannot start, so only a toast is shown.
                if (SharePlatformChecker.getInstance().isInstalled(LoginActivity.this, SharePlatform.WEIXIN)) {
                    new WechatLogin(this, WechatLogin.APP_ID).login();
                } else {
                    AppUtils.showShortToastRes(LoginActivity.this, R.string.uninstall_wechat);
                }
                break;
            case R.id.tv_get_auth_code:
                requestAuthCode();
                break;
            case R.id.btn_login:
                loginByAuthCode();
                break;
            case R.id.tv_protocol:
                // Agreement is one-way: a second tap keeps it checked, and it is persisted so
                // later launches start checked.
                tvProtocol.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_choose, 0, 0, 0);
                protocolAgreed = true;
                PrefsUtils.put(this, "is_agree_protocol", Boolean.TRUE);
                break;
            default:
                break;
        }
    }

    /**
     * 请求获取验证码
     */
    private void requestAuthCode() {
        String mobile = edtMobile.getText().toString().trim();
        // Only the length is checked: exactly 11 characters after trimming. For example,
        // "13800000000" passes, while 10 or 12 digits do not.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            AppUtils.showShortToastRes(this, R.string.hint_correct_mobile);
            return;
        }
        if (mobile.equals(logoffMobile)) {
            AppUtils.showShortToast(this, "该账户已注销");
            return;
        }
        // With no network the method returns without a message of its own.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        toggleKeyboard(false);
        if (presenter == null) {
            presenter = new SignPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobileno", mobile);
        params.put("nationcode", "86"); // 手机号国别码
        presenter.requestAuthCode(AppUtils.addCommonParams(this, params));
        // The loading dialog is shown after the request is sent, and getAuthCodeResult or
        // requestFailureWithCode dismisses it.
        DialogHelper.getInstance().showLoading(this);
    }

    /**
     * 登录
     */
    private void loginByAuthCode() {
        String mobile = edtMobile.getText().toString().trim();
        String authcode = edtAuthcode.getText().toString().trim();
        String referee = edtReferee.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            AppUtils.showShortToastRes(this, R.string.hint_correct_mobile);
            return;
        }
        if (mobile.equals(logoffMobile)) {
            AppUtils.showShortToast(this, "该账户已注销");
            return;
        }
        // The code must be at least 4 characters; no upper limit is checked.
        if (TextUtils.isEmpty(authcode) || authcode.length() < 4) {
            AppUtils.showShortToastRes(this, R.string.hint_auth_code);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        toggleKeyboard(false);
        // The agreement is checked after input and network, so the protocol text shakes only when
        // the request could otherwise be sent.
        if (!protocolAgreed) {
            AppUtils.showShortToastRes(this, R.string.hint_secure_tip);
            shakeView(tvProtocol);
            return;
        }
        if (presenter == null) {
            presenter = new SignPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobileno", mobile);
        params.put("checkcode", authcode);
        params.put("nationcode", "86"); // 手机号国别码
        // The referee is sent only when filled in; an empty box omits the key.
        if (!TextUtils.isEmpty(referee)) {
            params.put("referralsId", referee);
        }
        presenter.requestRegister(AppUtils.addCommonParams(this, params));
        DialogHelper.getInstance().showLoading(this);
    }

    /**
     * Sends the WeChat code received in onWechatLogin; no phone or agreement checks apply on this
     * path.
     */
    private void loginByWechatCode(String code) {
        String referee = edtReferee.getText().toString().trim();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        toggleKeyboard(false);
        if (presenter == null) {
            presenter = new SignPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        if (!TextUtils.isEmpty(referee)) {
            params.put("referralsId", referee);
        }
        presenter.requestLogin(AppUtils.addCommonParams(this, params));
        DialogHelper.getInstance().showLoading(this);
    }

    private void shakeView(View view) {
        // Moves the view 10 pixels left and back. At 100 ms per pass with 3 reversing repeats,
        // that gives four passes over 400 ms, ending at the start position.
        TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Cancelling stops onTick from touching the text view after the screen is gone.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
    }

    @Override
    public void getAuthCodeResult(ObjModeBean<String> bean) {
        DialogHelper.getInstance().dismissLoading();
        if (bean == null) {
            return;
        }
        // Code "0" means success; the countdown then keeps the get-code text disabled for 60
        // seconds.
        if (bean.getCode().equals("0")) {
            DialogHelper.getInstance().dismissLoading();
            AppUtils.showShortToastRes(this, R.string.get_authcode_success);
            authCodeTimer.start();
        }
    }

    @Override
    public void loginResult(ObjModeBean<SignBean> bean) {
        DialogHelper.getInstance().dismissLoading();
        if (bean == null) {
            return;
        }
        // Only a success code that carries data, a sign result and user info goes further; any
        // other reply just returns after the loading dialog closes.
        if (bean.getCode().equals("0") && bean.getData() != null) {
            SignBean signBean = bean.getData();
            if (signBean == null) {
                return;
            }
            UserInfoBean userInfoBean = signBean.getUserInfo();
            if (userInfoBean == null) {
                return;
            }
            try {
                // Old user rows are cleared so that only the newly signed-in user is stored; a
                // failing delete is ignored and the save still happens.
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception ignored) {

            }
            // The token and user id come from the sign result rather than the user info, and are
            // copied in before saving.
            userInfoBean.setToken(signBean.getToken());
            userInfoBean.setUserId(signBean.getUserId());
            userInfoBean.save();
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setLogin(true);
            // The same event is what closes this screen, through onLogined.
            EventBus.getDefault().post(loginEvent);
        }
    }

    @Subscribe
    public void onLogined(LoginEvent event) {
        if (event.isLogin()) {
            LoginActivity.this.finish();
            // The exit transition is set right after finish, so it applies to this screen closing.
            AppUtils.overrideBackAnim(this);
        }
    }

    @Subscribe
    public void onWechatLogin(WxLoginEvent event) {
        // An event without a code is ignored, so nothing is sent to the server.
        if (event != null && !TextUtils.isEmpty(event.getCode())) {
            loginByWechatCode(event.getCode());
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Every failed request closes the loading dialog; a server message, when present, is shown
        // as it is.
        DialogHelper.getInstance().dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            AppUtils.showShortToast(LoginActivity.this, msg);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // If a LoginActivity is already in the task, these flags bring it to the top and clear the
        // activities above it instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppUtils.startActivitySafely(context, intent);
    }

    /**
     * Counts 60000 ms in 1000 ms steps; with 42000 ms left, the text reads "42s".
     */
    public CountDownTimer authCodeTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on each tick keeps the text from being tapped again until onFinish
            // re-enables it.
            tvGetAuthCode.setEnabled(false);
            tvGetAuthCode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            tvGetAuthCode.setText(R.string.get_auth_code);
            tvGetAuthCode.setEnabled(true);
        }
    };
}
