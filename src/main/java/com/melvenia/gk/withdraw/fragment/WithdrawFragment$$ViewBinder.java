/*
 * Binds WithdrawFragment's views for ButterKnife. bind returns a FragmentBinding whose constructor
 * looks up each required view in the source and stores three of them in the fragment's fields. It
 * also routes clicks on the Alipay-account label and the withdraw-all view to the fragment's
 * onClick. The binding keeps the target and both clickable views so that unbind can later clear
 * the fields and detach the listeners, and unbind may run only once per binding.
 */
package com.melvenia.gk.withdraw.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class WithdrawFragment$$ViewBinder<T extends WithdrawFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  public static class FragmentBinding<T extends WithdrawFragment> implements Unbinder {
    public T target;

    public View viewAlipayAccount;

    public View viewWithdrawAll;

    public FragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string only appears in the message of the exception raised when the id is
      // absent from the layout.
      view = finder.findRequiredView(source, R.id.tv_alipay_account, "field 'tvAlipayAccount' and method 'onClick'");
      target.tvAlipayAccount = finder.castView(view, R.id.tv_alipay_account, "field 'tvAlipayAccount'");
      viewAlipayAccount = view;
      // DebouncingOnClickListener drops further clicks until the current one has been handled, so
      // a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.vwLine = finder.findRequiredView(source, R.id.vw_line, "field 'vwLine'");
      target.edtAmount = finder.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_withdraw_all, "method 'onClick'");
      viewWithdrawAll = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails here instead of touching the views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.tvAlipayAccount = null;
      target.vwLine = null;
      target.edtAmount = null;

      viewAlipayAccount.setOnClickListener(null);
      viewAlipayAccount = null;
      viewWithdrawAll.setOnClickListener(null);
      viewWithdrawAll = null;

      this.target = null;
    }
  }
}
