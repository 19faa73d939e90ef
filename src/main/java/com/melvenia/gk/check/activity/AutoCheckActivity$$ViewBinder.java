/*
 * Looks up each view that AutoCheckActivity binds, by resource ID in the given source through
 * Finder, and stores it in the activity's public field. It also wires the back image to a
 * debounced click that calls the activity's onClick. The returned unbinder keeps the target and
 * the back view so that unbind can null every bound field and detach that listener. Bind and
 * unbind pair up once, because a second unbind throws.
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

/**
 * Binding is delegated entirely to the unbinder's constructor, so the Unbinder returned here is
 * also the only handle for undoing it.
 */
public class AutoCheckActivity$$ViewBinder<T extends AutoCheckActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Creating one performs the binding. A required view that is missing from the layout makes the
   * Finder lookup fail during construction.
   */
  public static class ActivityUnbinder<T extends AutoCheckActivity> implements Unbinder {
    public T target;

    /**
     * Held only so that unbind can remove the click listener set in the constructor.
     */
    public View backView;

    public ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
      target.cpbProgress = finder.findRequiredViewAsType(source, R.id.cpb_progress, "field 'cpbProgress'", CircleProgressBar.class);
      target.ivProgress = finder.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
      target.tvProgress = finder.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
      target.tvProgressTip = finder.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'tvProgressTip'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.srvItem = finder.findRequiredViewAsType(source, R.id.srv_item, "field 'srvItem'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind nulls target as its last step, so a second call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlTop = null;
      target.cpbProgress = null;
      target.ivProgress = null;
      target.tvProgress = null;
      target.tvProgressTip = null;
      target.ivBack = null;
      target.srvItem = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
