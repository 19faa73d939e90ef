/*
 * Binds the withdraw screen's views and click handlers onto a WithdrawActivity and clears them
 * again. bind() hands the work to an ActivityBinding, whose constructor looks up each required
 * view by id in the source and writes it into the target's public fields. It also sends clicks on
 * the withdraw button and the back view to target.onClick. The binding keeps those two clickable
 * views so that unbind() can remove their listeners. unbind() nulls every bound field and may run
 * only once.
 */
package com.melvenia.gk.withdraw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.view.SlidingImgTabLayout;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new WithdrawActivity$$ViewBinder.ActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views from construction until unbind(); target doubles
   * as the "still bound" flag.
   */
  public static class ActivityBinding<T extends WithdrawActivity> implements Unbinder {
    public T target;

    /**
     * Kept only so unbind() can detach the listener set on the withdraw button.
     */
    public View viewWithdraw;

    public View viewBack;

    public ActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvBrokerageTip = finder.findRequiredViewAsType(source, R.id.tv_brokerage_tip, "field 'tvBrokerageTip'", TextView.class);
      target.tvBrokerage = finder.findRequiredViewAsType(source, R.id.tv_brokerage, "field 'tvBrokerage'", TextView.class);
      target.stbWithdraw = finder.findRequiredViewAsType(source, R.id.stb_withdraw, "field 'stbWithdraw'", SlidingImgTabLayout.class);
      target.vpWithdraw = finder.findRequiredViewAsType(source, R.id.vp_withdraw, "field 'vpWithdraw'", ViewPager.class);
      // The button is fetched once as a View and then cast, so the same instance becomes the
      // target field and carries the click listener.
      view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
      target.btnWithdraw = (Button) finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
      viewWithdraw = view;
      // The debouncing listener drops a second click that arrives before the first has been
      // handled, so a double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.sdvHeader = finder.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdvHeader'", SimpleDraweeView.class);
      target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
      // The back view is not stored on the target; only its click routing is bound.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      viewBack = view;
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
      // target is nulled at the end of unbind(), so a second call fails here instead of
      // dereferencing cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvMobile = null;
      target.tvBrokerageTip = null;
      target.tvBrokerage = null;
      target.stbWithdraw = null;
      target.vpWithdraw = null;
      target.btnWithdraw = null;
      target.sdvHeader = null;
      target.llContent = null;

      // Listeners are removed so the views no longer hold the anonymous listeners, which capture
      // the target.
      viewWithdraw.setOnClickListener(null);
      viewWithdraw = null;
      viewBack.setOnClickListener(null);
      viewBack = null;

      this.target = null;
    }
  }
}
