/*
 * Shows the outcome of a withdrawal from intent extras: amount, account and a title chosen by
 * type. Both the back view and the confirm button close the screen through onBackPressed.
 */
package com.melvenia.gk.withdraw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.common.activity.BaseActivity;

import app.media.AppUtils;
import app.media.StatusBarUtils;

public class WithdrawResultActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_withdraw_amount)
    public TextView tvWithdrawAmount;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.tv_withdraw_title)
    public TextView tvWithdrawTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_withdraw_result);
	StatusBarUtils.setStatusBar(this);
	ButterKnife.bind(this);
	showResultInfo();
    }

    @OnClick({ R.id.iv_back, R.id.btn_konw })
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_back:
	// Both ids share one branch, so either one closes the screen.
	case R.id.btn_konw:
	    onBackPressed();
	    break;
	}
    }

    private void showResultInfo() {
	tvTitle.setText(R.string.withdraw_status);

	// A missing type defaults to 0, which selects the Alipay title; any other value selects
	// WeChat.
	int type = getIntent().getIntExtra("type", 0);
	String amount = getIntent().getStringExtra("amount");
	String account = getIntent().getStringExtra("account");

	// The amount is formatted and prefixed with the yuan sign, so "12.5" shows as ¥ plus its
	// formatted form.
	tvWithdrawAmount.setText("¥" + AppUtils.formatAmount(amount));
	if (type == 0) {
	    tvWithdrawTitle.setText(R.string.withdraw_alipay);
	} else {
	    tvWithdrawTitle.setText(R.string.withdraw_wechat);
	}

	// The account extra is absent when the sender had no account details, and then the text shows
	// empty.
	tvAccount.setText(account);
    }
}
