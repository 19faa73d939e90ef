/*
 * Shows a withdrawal form with an amount field, a label holding the Alipay account and a
 * withdraw-all action, all fed from the WithdrawBean passed in the arguments. initView must run
 * first, because it binds the views and reads the bean that the other methods use. Edits to the
 * amount pass through amountWatcher, which filters the input and caps it at the balance. Tapping
 * the account label opens a dialog whose confirm button validates the name and account. It then
 * writes them into the bean and the label, and forwards them to WithdrawActivity when that is the
 * host.
 */
package com.melvenia.gk.withdraw.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.WithdrawBean;
import com.melvenia.gk.withdraw.activity.WithdrawActivity;

import app.base.fragment.LazyFragment;
import app.media.AppUtils;
import app.media.DisplayUtil;

public class WithdrawFragment extends LazyFragment {

    @BindView(R.id.tv_alipay_account)
    public TextView tvAlipayAccount;
    @BindView(R.id.vw_line)
    public View vwLine;
    @BindView(R.id.edt_amount)
    public EditText edtAmount;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView; it is null until the
     * view has been created.
     */
    public Unbinder unbinder;
    public WithdrawBean withdrawBean;

    /**
     * These point at the views of the dialog that was built last; initDialogViews replaces them
     * whenever a new dialog is built.
     */
    public EditText edtRealName;
    public EditText edtAlipayAccount;
    public AlertDialog dialog;


    /**
     * The bean is stored as a Parcelable under "withdraw", the key initView reads back.
     */
    public static WithdrawFragment newInstance(int type, WithdrawBean bean) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("withdraw", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showAlipayDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A dialog already on screen is left alone, so repeated taps do not stack dialogs; a
        // dismissed one is rebuilt from scratch.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(getActivity()).create();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.dialog_update_alipay, null);
            initDialogViews(withdrawBean, view);
            dialog.show();
            // The custom layout is set after show because AlertDialog installs its own content
            // when first shown, which would replace a view set earlier.
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is the activity width less 50 dp. For example, if dpToPx returns 150 for
            // that, a 1080-pixel-wide activity gives a 930-pixel dialog.
            params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance().dpToPx(getActivity(), 50);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Let the soft keyboard show for the dialog's edit texts
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The keyboard request for the name field runs 200 ms later, after the dialog above
            // has been shown and sized.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.toggleKeyboard(getActivity(), edtRealName, true);
                }
            }, 200);
        }
    }

    @Override
    public void initView(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        AppUtils.moveCursorToEnd(edtAmount);
        // The bean is read here because the label below and the watcher's later runs both depend
        // on withdrawBean.
        withdrawBean = getArguments().getParcelable("withdraw");
        edtAmount.addTextChangedListener(amountWatcher);
        if (!TextUtils.isEmpty(withdrawBean.getAlipayAccount())) {
            tvAlipayAccount.setText(withdrawBean.getAlipayAccount());
        }
    }

    public static WithdrawBean getWithdrawBean(WithdrawFragment fragment) {
        return fragment.withdrawBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    private void initDialogViews(WithdrawBean bean, View contentView) {
        edtRealName = contentView.findViewById(R.id.edt_real_name);
        edtAlipayAccount = contentView.findViewById(R.id.edt_ali_account);
        // The fields are prefilled only when both the account and the name are present; if either
        // is empty, both start blank.
        if (null != bean && !TextUtils.isEmpty(bean.getAlipayAccount())
                && !TextUtils.isEmpty(bean.getAlipayName())) {
            edtAlipayAccount.setText(AppUtils.trimSafe(bean.getAlipayAccount()));
            edtRealName.setText(AppUtils.trimSafe(bean.getAlipayName()));
            AppUtils.moveCursorToEnd(edtAlipayAccount);
        }
        setupDialogButtons(contentView);
    }

    private void setupDialogButtons(View contentView) {
        // Confirm keeps the dialog open when validation fails; saveAlipay dismisses it after a
        // successful save.
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            if (validateInputs()) {
                hideKeyboard();
                saveAlipay(edtRealName.getText().toString().trim(),
                        edtAlipayAccount.getText().toString().trim());
            }
        });

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            hideKeyboard();
            dialog.dismiss();
        });
    }

    /**
     * Only the field that currently has focus is used to hide the keyboard; if neither is focused,
     * nothing happens.
     */
    private void hideKeyboard() {
        if (edtRealName != null && edtRealName.hasFocus()) {
            AppUtils.toggleKeyboard(getActivity(), edtRealName, false);
        } else if (edtAlipayAccount != null && edtAlipayAccount.hasFocus()) {
            AppUtils.toggleKeyboard(getActivity(), edtAlipayAccount, false);
        }
    }

    /**
     * The account is checked before the name, so with both blank only the account hint is shown.
     */
    private boolean validateInputs() {
        String account = edtAlipayAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            AppUtils.showShortToastRes(getActivity(), R.string.hint_alipayaccount);
            return false;
        }

        String name = edtRealName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showShortToastRes(getActivity(), R.string.hint_alipay_name);
            return false;
        }
        return true;
    }

    private void saveAlipay(String name, String account) {
        withdrawBean.setAlipayAccount(account);
        withdrawBean.setAlipayName(name);
        tvAlipayAccount.setText(account);
        // The activity is told only when it is a WithdrawActivity that is not finishing; the bean
        // and label are updated either way.
        if (getActivity() != null && (getActivity() instanceof WithdrawActivity)
                && !getActivity().isFinishing()) {
            ((WithdrawActivity) getActivity()).setAlipay(name, account);
        }
        dialog.dismiss();
    }

    @OnClick({R.id.tv_withdraw_all, R.id.tv_alipay_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw_all:
                // Setting the text runs amountWatcher, so the balance goes through the same filter
                // and cap as typed input.
                edtAmount.setText(AppUtils.formatAmount(withdrawBean.getBalance()));
                AppUtils.moveCursorToEnd(edtAmount);
                break;

            case R.id.tv_alipay_account:
                showAlipayDialog();
                break;
        }
    }

    /**
     * Returns the field text without surrounding spaces; for "12.5 " it gives "12.5".
     */
    public String getAmountText() {
        return edtAmount.getText().toString().trim();
    }

    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            AppUtils.filterDecimalInput(editable);
            // Clamp the entered amount to the available balance
            if (AppUtils.toFloatSafe(edtAmount.getText().toString())
                    > AppUtils.toFloatSafe(withdrawBean.getBalance())) {
                // For example, with a balance of 100, typing 150 replaces the text with the
                // formatted balance, moves the cursor to its end and shows a toast. The
                // replacement runs this watcher again on the new text.
                edtAmount.setText(AppUtils.formatAmount(withdrawBean.getBalance()));
                AppUtils.moveCursorToEnd(edtAmount);
                AppUtils.showShortToastRes(getActivity(), R.string.withdraw_greater_than_balance);
            }
        }
    };
}
