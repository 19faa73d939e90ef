/*
 * Binds the fl_root FrameLayout of CheckScreenActivity into its flRoot field and nulls it again in
 * unbind(). There are no click bindings, so ScreenUnbinder keeps only the target, and a null
 * target marks a binding already cleared.
 */
package com.melvenia.gk.check.activity;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class CheckScreenActivity$$ViewBinder<T extends CheckScreenActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CheckScreenActivity$$ViewBinder.ScreenUnbinder<T>(target, finder, source);
  }

  public static class ScreenUnbinder<T extends CheckScreenActivity> implements Unbinder {
    /**
     * Reference to the target view, be it a {@link android.app.Activity},
     * {@link android.app.Dialog}, or {@link android.view.View}.
     */
    public T target;

    public ScreenUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Fails if the layout lacks fl_root or if fl_root is not a FrameLayout.
      target.flRoot = finder.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.flRoot = null;

      this.target = null;
    }
  }
}
