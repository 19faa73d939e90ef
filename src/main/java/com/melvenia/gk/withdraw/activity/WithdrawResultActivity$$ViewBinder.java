/*
 * Binds the withdraw-result screen's four text views onto a WithdrawResultActivity and routes
 * clicks on the back view and the confirm button to target.onClick. bind() returns a ResultBinding
 * that keeps both clickable views so that unbind() can detach their listeners. unbind() nulls the
 * text fields and may run only once.
 */
package com.melvenia.gk.withdraw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class WithdrawResultActivity$$ViewBinder<T extends WithdrawResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new WithdrawResultActivity$$ViewBinder.ResultBinding<>(target, finder, source);
  }

  /**
   * target stays non-null between construction and unbind(), and is the check for a repeated
   * unbind.
   */
  public static class ResultBinding<T extends WithdrawResultActivity> implements Unbinder {
    public T target;

    public View viewBack;

    public View viewKnow;

    public ResultBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvWithdrawAmount = finder.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'tvWithdrawAmount'", TextView.class);
      target.tvAccount = finder.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
      target.tvWithdrawTitle = finder.findRequiredViewAsType(source, R.id.tv_withdraw_title, "field 'tvWithdrawTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewBack = view;
      // The debouncing listener swallows a rapid second tap, so onBackPressed is not triggered
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      // The view is bound only for its click; no field on the target receives it.
      view = finder.findRequiredView(source, R.id.btn_konw, "method 'onClick'");
      viewKnow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second call, because target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvWithdrawAmount = null;
      target.tvAccount = null;
      target.tvWithdrawTitle = null;

      // Removing the listeners drops their references to the target.
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewKnow.setOnClickListener(null);
      viewKnow = null;

      this.target = null;
    }
  }
}
