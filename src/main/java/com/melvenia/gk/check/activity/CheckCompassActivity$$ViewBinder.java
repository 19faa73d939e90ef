/*
 * Connects CheckCompassActivity's annotated fields and click handler to its layout. bind creates a
 * Binder, whose constructor looks up the title and compass views and wires the back, abnormal and
 * normal views to the activity's onClick. unbind reverses this and may run only once: it nulls the
 * activity reference and throws if called again.
 */
package com.melvenia.gk.check.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.melvenia.gk.view.CompassView;

public class CheckCompassActivity$$ViewBinder<T extends CheckCompassActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CheckCompassActivity$$ViewBinder.Binder<>(target, finder, source);
  }

  public static class Binder<T extends CheckCompassActivity> implements Unbinder {
    public T activity;

    public View backView;

    public View abnormalView;

    public View normalView;

    public Binder(final T activity, Finder finder, Object source) {
      this.activity = activity;

      // Every lookup is required, so a missing id makes binding fail; the quoted descriptions
      // appear only in that failure's message.
      activity.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      activity.cvCompass = finder.findRequiredViewAsType(source, R.id.cv_compass, "field 'cvCompass'", CompassView.class);
      backView = finder.findRequiredView(source, R.id.layout_back, "method 'onClick'");
      // The debouncing listener drops a click that arrives while an earlier debounced click is
      // still being handled, so a double tap cannot call onClick twice.
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          activity.onClick(view);
        }
      });
      abnormalView = finder.findRequiredView(source, R.id.btn_abnormal, "method 'onClick'");
      abnormalView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          activity.onClick(view);
        }
      });
      normalView = finder.findRequiredView(source, R.id.btn_normal, "method 'onClick'");
      normalView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          activity.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T activity = this.activity;
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");

      activity.tvTitle = null;
      activity.cvCompass = null;

      // Listeners are removed before the references are dropped, so the views no longer call back
      // into the activity.
      backView.setOnClickListener(null);
      backView = null;
      abnormalView.setOnClickListener(null);
      abnormalView = null;
      normalView.setOnClickListener(null);
      normalView = null;

      this.activity = null;
    }
  }
}
