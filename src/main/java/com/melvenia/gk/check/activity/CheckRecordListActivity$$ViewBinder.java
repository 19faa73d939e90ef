/*
 * Binds CheckRecordListActivity's title and record list into its fields and sends taps on the back
 * icon to onClick(View). The RecordListUnbinder constructor does the lookups and keeps the back
 * view so unbind() can remove its listener. unbind() then nulls both activity fields, and a second
 * call throws.
 */
package com.melvenia.gk.check.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class CheckRecordListActivity$$ViewBinder<T extends CheckRecordListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CheckRecordListActivity$$ViewBinder.RecordListUnbinder<T>(target, finder, source);
  }

  public static class RecordListUnbinder<T extends CheckRecordListActivity> implements Unbinder {
    /**
     * Reference to the target view, be it a {@link android.app.Activity},
     * {@link android.app.Dialog}, or {@link android.view.View}.
     */
    public T target;

    /**
     * Kept only so its click listener can be cleared in unbind(); the activity has no field for
     * this view.
     */
    public View backView;

    public RecordListUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvRecord = finder.findRequiredViewAsType(source, R.id.srv_record, "field 'srvRecord'", SuperRecyclerView.class);
      // The description names only the method, because iv_back is bound to onClick and not to a
      // field. It appears in the error if the view is missing.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      backView = view;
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
      target.srvRecord = null;

      // The listener is removed before the reference is dropped, so the back icon stops calling
      // the activity.
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
