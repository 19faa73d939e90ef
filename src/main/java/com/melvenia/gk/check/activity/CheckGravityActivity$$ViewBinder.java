/*
 * Binds CheckGravityActivity's title text and GravityJumpingView into its fields, and sends taps
 * on the back, normal and abnormal buttons to the activity's onClick(View). bind() builds a
 * GravityUnbinder, and that unbinder's constructor does every lookup. It keeps the three clickable
 * views in its own fields so that unbind() can detach their listeners as well as clear the
 * activity's view fields. unbind() works once per binding, and a second call throws.
 */
package com.melvenia.gk.check.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.melvenia.gk.view.GravityJumpingView;

public class CheckGravityActivity$$ViewBinder<T extends CheckGravityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CheckGravityActivity$$ViewBinder.GravityUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the bound target until unbind(). A null target marks a binding that was already cleared.
   */
  public static class GravityUnbinder<T extends CheckGravityActivity> implements Unbinder {
    /**
     * Reference to the target view, be it a {@link android.app.Activity},
     * {@link android.app.Dialog}, or {@link android.view.View}.
     */
    public T target;

    public View backView;

    public View abnormalView;

    public View normalView;

    public GravityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView* fails if source lacks the id or the view has the wrong type. The layout
      // must therefore contain tv_title, gv_gravity, iv_back, btn_abnormal and btn_normal.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.gvGravity = finder.findRequiredViewAsType(source, R.id.gv_gravity, "field 'gvGravity'", GravityJumpingView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      backView = view;
      // Each listener passes the clicked view on, so onClick can switch on its id. The debouncing
      // wrapper drops rapid repeat taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_abnormal, "method 'onClick'");
      abnormalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_normal, "method 'onClick'");
      normalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.gvGravity = null;

      // Listeners are removed before the references are dropped, so the views stop calling into
      // the activity.
      backView.setOnClickListener(null);
      backView = null;
      abnormalView.setOnClickListener(null);
      abnormalView = null;
      normalView.setOnClickListener(null);
      normalView = null;

      this.target = null;
    }
  }
}
