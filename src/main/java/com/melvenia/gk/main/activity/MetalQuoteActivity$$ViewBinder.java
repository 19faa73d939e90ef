/*
 * Wires MetalQuoteActivity's views for a ButterKnife binding. bind creates a MetalQuoteUnbinder.
 * Its constructor looks up each required view in source, stores the view in the activity's
 * annotated field, and routes back-button clicks to onViewClicked. unbind reverses this by
 * clearing those fields and the listener, and it may run only once per binding.
 */
package com.melvenia.gk.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class MetalQuoteActivity$$ViewBinder<T extends MetalQuoteActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new MetalQuoteActivity$$ViewBinder.MetalQuoteUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the back button so that unbind can detach the listener installed here.
   */
  public static class MetalQuoteUnbinder<T extends MetalQuoteActivity> implements Unbinder {
    public T target;

    public View backButton;

    public MetalQuoteUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rlTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.srvQuote = finder.findRequiredViewAsType(source, R.id.srv_quote, "field 'srvQuote'", SuperRecyclerView.class);
      target.llEmpty = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
      // The activity has no field for the back button, so the view is kept in this class only so
      // its listener can be removed later.
      view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
      backButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlTitle = null;
      target.tvTime = null;
      target.srvQuote = null;
      target.llEmpty = null;

      backButton.setOnClickListener(null);
      backButton = null;

      this.target = null;
    }
  }
}
