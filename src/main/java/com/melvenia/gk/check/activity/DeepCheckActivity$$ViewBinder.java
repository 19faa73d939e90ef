/*
 * Binds DeepCheckActivity's header, circular progress bar, progress image and texts, back icon and
 * item list into its fields. Taps on the back icon go to the activity's no-argument onClick(). The
 * DeepCheckUnbinder constructor does the lookups and keeps the back view so unbind() can detach
 * its listener. unbind() then nulls each field it set and clears the target, so a second call
 * throws.
 */
package com.melvenia.gk.check.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.melvenia.gk.view.CircleProgressBar;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class DeepCheckActivity$$ViewBinder<T extends DeepCheckActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new DeepCheckActivity$$ViewBinder.DeepCheckUnbinder<T>(target, finder, source);
  }

  public static class DeepCheckUnbinder<T extends DeepCheckActivity> implements Unbinder {
    /**
     * Reference to the target view, be it a {@link android.app.Activity},
     * {@link android.app.Dialog}, or {@link android.view.View}.
     */
    public T target;

    /**
     * Same view as target.ivBack. It is held so the listener can still be removed after the
     * activity field is nulled.
     */
    public View backView;

    public DeepCheckUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
      target.cpbProgress = finder.findRequiredViewAsType(source, R.id.cpb_progress, "field 'cpbProgress'", CircleProgressBar.class);
      target.ivProgress = finder.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
      target.tvProgress = finder.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
      target.tvProgressTip = finder.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'tvProgressTip'", TextView.class);
      // iv_back serves both a field and a click. It is found once as a View, then cast to
      // ImageView for ivBack, so a wrong type fails in castView with the field description.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Unlike the other binders here, this one does not pass the clicked view, because
          // DeepCheckActivity's onClick takes no argument.
          target.onClick();
        }
      });
      // srv_item must exist as a SuperRecyclerView. If it is missing, the lookup fails after the
      // back listener is already installed.
      target.srvItem = finder.findRequiredViewAsType(source, R.id.srv_item, "field 'srvItem'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlTop = null;
      target.cpbProgress = null;
      target.ivProgress = null;
      target.tvProgress = null;
      target.tvProgressTip = null;
      target.ivBack = null;
      target.srvItem = null;

      // The listener is removed before the reference is dropped, so the back icon no longer calls
      // into the activity.
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
