/*
 * Shows the user's withdrawable balance and submits a withdrawal to an Alipay account. onCreate
 * binds the views and, if the network is up, asks a WithdrawPresenter for withdraw info. The
 * presenter answers through getWithdrawInfoResult, which stores withdrawBean, fills in the header
 * and balance, and builds a one-page pager. The withdraw button either asks for Alipay details
 * through that page's fragment or validates and submits the amount; withdrawResult or
 * requestFailureWithCode then dismiss the loading dialog and restore the button. withdrawBean is
 * the shared state read by every step.
 */
package com.melvenia.gk.withdraw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.bean.WithdrawBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.view.SlidingImgTabLayout;
import com.melvenia.gk.withdraw.fragment.WithdrawFragment;

import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.ImageLoader;
import app.media.NetworkUtils;
import app.media.StatusBarUtils;

import app.media.base.withdraw.adapter.WithdrawPagerAdapter;
import app.media.base.withdraw.presenter.WithdrawPresenter;
import app.media.base.withdraw.view.WithdrawView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements WithdrawView,
        View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.tv_brokerage_tip)
    public TextView tvBrokerageTip;
    @BindView(R.id.tv_brokerage)
    public TextView tvBrokerage;
    @BindView(R.id.stb_withdraw)
    public SlidingImgTabLayout stbWithdraw;
    @BindView(R.id.vp_withdraw)
    public ViewPager vpWithdraw;
    @BindView(R.id.btn_withdraw)
    public Button btnWithdraw;
    @BindView(R.id.sdv_header)
    public SimpleDraweeView sdvHeader;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;

    /**
     * Null until the first successful info response, and every submit path checks for it;
     * setAlipay edits it in place.
     */
    public WithdrawBean withdrawBean;
    public UserInfoBean userInfo;
    /**
     * Holds the amount last submitted so that openResultPage can pass on the exact value sent.
     */
    public String withdrawAmount = "";

    /**
     * Created lazily by whichever request runs first; detached and nulled in onDestroy.
     */
    public WithdrawPresenter withdrawPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        StatusBarUtils.setStatusBarColor(this, R.color.color_111111);
        // Binding must come before initView, which writes to tvTitle.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (withdrawPresenter != null) {
            withdrawPresenter.detach();
            withdrawPresenter = null;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.btn_withdraw})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_withdraw:
                // Missing account or name shows a toast and, if page 0's fragment is ready, opens
                // its Alipay dialog instead of submitting.
                if (withdrawBean == null
                        || TextUtils.isEmpty(withdrawBean.getAlipayAccount())
                        || TextUtils.isEmpty(withdrawBean.getAlipayName())) {
                    AppUtils.showShortToastRes(WithdrawActivity.this,
                            R.string.bind_alipay);
                    WithdrawFragment withdrawFragment = ((WithdrawPagerAdapter) vpWithdraw
                            .getAdapter()).getFragment(0);
                    if (withdrawFragment != null && withdrawFragment.isReady()) {
                        withdrawFragment.showAlipayDialog();
                    }
                } else {
                    submitWithdraw();
                }
                break;
        }
    }


    private void loadWithdrawInfo() {
        // Offline, the method returns silently: no loading dialog is shown and nothing is retried.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        DialogHelper.getInstance().showLoading(this);
        if (withdrawPresenter == null) {
            withdrawPresenter = new WithdrawPresenter(this);
        }
        // Passing null sends only the common parameters.
        Map<String, String> param = AppUtils.addCommonParams(this, null);
        withdrawPresenter.fetchWithdrawInfo(param);
    }

    private void setupPager() {
        String[] typeArray = this.getResources().getStringArray(
                R.array.withdraw_type);
        List<WithdrawFragment> fragments = createFragments();
        WithdrawPagerAdapter adapter = new WithdrawPagerAdapter(
                getSupportFragmentManager(), fragments, getTypeNames(typeArray));
        vpWithdraw.setAdapter(adapter);
        // The offscreen limit equals the number of type names, so pages are kept alive rather than
        // rebuilt when swiping.
        vpWithdraw.setOffscreenPageLimit(typeArray.length);
        vpWithdraw.setCurrentItem(0);
    }

    private List<WithdrawFragment> createFragments() {
        List<WithdrawFragment> list = new ArrayList<WithdrawFragment>();

        // Builds exactly one fragment, at index 0, which is the index onClick and submitWithdraw
        // read back through getFragment(0).
        for (int i = 0; i < 1; i++) {
            WithdrawFragment fragment = WithdrawFragment.newInstance(i,
                    withdrawBean);
            list.add(fragment);
        }

        return list;
    }

    private List<String> getTypeNames(String[] typeArray) {
        // Returns null for a null or empty array; null entries are skipped, so the list can be
        // shorter than the array.
        List<String> typeNames = null;

        if (typeArray != null && typeArray.length > 0) {
            typeNames = new ArrayList<String>();
            for (String type : typeArray) {
                if (type != null) {
                    typeNames.add(AppUtils.trimSafe(type));
                }
            }
        }

        return typeNames;
    }

    private void initView() {
        tvTitle.setText(R.string.withdraw);
        loadWithdrawInfo();
    }

    /**
     * Checks run in order: Alipay details present, amount non-empty, amount at least 1, amount not
     * above the balance. The first failure shows its toast and returns false. For example, "0.5"
     * fails the minimum check, and "150" against a balance of "100" fails the balance check.
     */
    private boolean validateWithdraw(WithdrawFragment fragment, String amountText) {

        if (userInfo == null) {
            userInfo = AppUtils.findUser();
        }
        if (withdrawBean == null
                || TextUtils.isEmpty(withdrawBean.getAlipayAccount())
                || TextUtils.isEmpty(withdrawBean.getAlipayName())) {
            AppUtils.showShortToastRes(WithdrawActivity.this,
                    R.string.bind_alipay);
            return false;
        }

        if (TextUtils.isEmpty(amountText)) {
            AppUtils.showShortToastRes(WithdrawActivity.this,
                    R.string.hint_withdraw_amount);
            return false;
        }

        if (AppUtils.toFloatSafe(amountText) < 1f) {
            AppUtils.showShortToastRes(WithdrawActivity.this,
                    R.string.withdraw_amount_error);
            return false;
        }

        if (AppUtils.toFloatSafe(amountText) > AppUtils.toFloatSafe(withdrawBean.getBalance())) {
            AppUtils.showShortToastRes(WithdrawActivity.this,
                    R.string.withdraw_greater_than_balance);
            return false;
        }

        return true;
    }

    /**
     * Loads the user lazily; if there is still none, the screen opens login and closes itself.
     */
    private void refreshUserInfo() {
        if (userInfo == null) {
            userInfo = AppUtils.findUser();
        }

        if (userInfo == null) {
            LoginActivity.start(WithdrawActivity.this);
            finish();
            return;
        }

        // Nickname is preferred to mobile; if both are empty, tvMobile keeps its current text.
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            tvMobile.setText(AppUtils.trimSafe(userInfo.getNickname()));
        } else if (!TextUtils.isEmpty(userInfo.getMobile())) {
            tvMobile.setText(AppUtils.trimSafe(userInfo.getMobile()));
        }

        // The avatar is loaded as a 41dp square, with the local portrait as a placeholder;
        // otherwise only the placeholder is shown.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getHead())) {
            ImageLoader.loadImage(sdvHeader,
                    AppUtils.trimSafe(userInfo.getHead()),
                    R.mipmap.ico_headportrait_withdraw, DisplayUtil.getInstance()
                            .dpToPx(WithdrawActivity.this, 41.0F),
                    DisplayUtil.getInstance().dpToPx(WithdrawActivity.this, 41.0F));
        } else {
            sdvHeader.setImageResource(R.mipmap.ico_headportrait_withdraw);
        }

        // Dereferences withdrawBean, which getWithdrawInfoResult sets to non-null before calling
        // this.
        tvBrokerage.setText(getString(R.string.yuan,
                AppUtils.formatAmount(withdrawBean.getBalance())));
    }

    private void submitWithdraw() {
        // Returns quietly if info has not loaded or the pager has no WithdrawPagerAdapter yet.
        if (withdrawBean == null || vpWithdraw == null
                || vpWithdraw.getAdapter() == null
                || !(vpWithdraw.getAdapter() instanceof WithdrawPagerAdapter)) {
            return;
        }

        WithdrawFragment fragment = ((WithdrawPagerAdapter) vpWithdraw
                .getAdapter()).getFragment(0);

        if (fragment == null || !fragment.isReady()) {
            return;
        }

        withdrawAmount = fragment.getAmountText();
        if (!validateWithdraw(fragment, withdrawAmount)) {
            return;
        }

        // The network is checked after validation, so input errors still get their toast while
        // offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // Block repeated submissions until the request returns
        btnWithdraw.setOnClickListener(null);

        // Request fields come from the typed amount and the stored Alipay details; addCommonParams
        // then merges in the common parameters.
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", "1");
        map.put("amount", withdrawAmount);
        map.put("alipayName", withdrawBean.getAlipayName());
        map.put("alipayAccount", withdrawBean.getAlipayAccount());

        if (withdrawPresenter == null) {
            withdrawPresenter = new WithdrawPresenter(this);
        }

        DialogHelper.getInstance().showLoading(this);
        Map<String, String> param = AppUtils.addCommonParams(this, map);
        withdrawPresenter.submitWithdrawRequest(param);
    }

    private void openResultPage() {
        Intent intent = new Intent(this, WithdrawResultActivity.class);
        // Type 0 makes the result page show the Alipay title.
        intent.putExtra("type", 0);
        intent.putExtra("amount", withdrawAmount);
        if (withdrawBean != null) {
            intent.putExtra("account", withdrawBean.getAlipayAccount());
        }
        AppUtils.startActivitySafely(this, intent);
        // Finishing here means Back from the result page skips this form.
        finish();
    }

    @Override
    public void getWithdrawInfoResult(ObjModeBean<WithdrawBean> response) {
        DialogHelper.getInstance().dismissLoading();
        // Only code "0" with non-null data counts as success; any other response just closes the
        // loading dialog.
        if (response != null && response.getCode().equals("0")
                && response.getData() != null) {
            withdrawBean = response.getData();
            if (withdrawBean != null) {
                llContent.setVisibility(View.VISIBLE);
                refreshUserInfo();
                // The pager is built only after withdrawBean is set, because each fragment is
                // created with it.
                setupPager();
            }
        }
    }

    @Override
    public void withdrawResult(ObjModeBean<String> response) {
        DialogHelper.getInstance().dismissLoading();
        // Restores the click handling that submitWithdraw removed, whatever the outcome.
        btnWithdraw.setOnClickListener(this);
        if (response != null && response.getCode().equals("0")
                && response.getData() != null) {
            // Data equal to "true" in any letter case means the withdrawal was accepted; otherwise
            // the server message, or a default failure text, is shown.
            if (response.getData().toString().equalsIgnoreCase("true")) {
                openResultPage();
            } else {
                if (!TextUtils.isEmpty(response.getMsg())) {
                    AppUtils.showShortToast(this, response.getMsg());
                } else {
                    AppUtils.showShortToastRes(this, R.string.withdraw_fail);
                }
            }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String message) {
        DialogHelper.getInstance().dismissLoading();
        // Also re-enables the button, so a failed request never leaves it dead.
        btnWithdraw.setOnClickListener(this);
        if (!TextUtils.isEmpty(message)) {
            AppUtils.showShortToast(this, message);
        } else {
            AppUtils.showShortToastRes(this, R.string.withdraw_fail);
        }
    }

    /**
     * Does nothing before info has loaded; otherwise it updates the stored details, so the next
     * submit uses them.
     */
    public void setAlipay(String alipayName, String alipayAccount) {
        if (withdrawBean != null) {
            withdrawBean.setAlipayAccount(alipayAccount);
            withdrawBean.setAlipayName(alipayName);
        }
    }
}
