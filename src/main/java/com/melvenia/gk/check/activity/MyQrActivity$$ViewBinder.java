/*
 * Binds MyQrActivity's title text and QR image into its fields and sends clicks on the back view
 * to the activity's no-argument onClick(). unbind nulls those fields, detaches the listener and
 * marks the binding cleared, so a second unbind throws.
 */
package com.melvenia.gk.check.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

/**
 * Binds the views and click listener of {@link MyQrActivity}.
 */
public class MyQrActivity$$ViewBinder<T extends MyQrActivity> implements ViewBinder<T> {
  public static class MyQrBinding<T extends MyQrActivity> implements Unbinder {
    public T target;

    public View viewBack;

    public MyQrBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivQr = finder.findRequiredViewAsType(source, R.id.ivQr, "field 'ivQr'", ImageView.class);
      View view;
      // The back view has no field on the target, so viewBack is the only reference unbind can use
      // to remove its listener.
      view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Calls onClick() with no argument, matching the activity's method, which takes no View.
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.ivQr = null;

      viewBack.setOnClickListener(null);
      viewBack = null;

      this.target = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyQrBinding<T>(target, finder, source);
  }
}
