/*
 * Binds CheckRecordActivity's title, record list, empty-state image, tip text and empty-state
 * container into its fields. Taps on the empty-state container and the back icon go to
 * onClick(View). The RecordUnbinder constructor does the lookups and keeps both clickable views so
 * unbind() can remove their listeners. unbind() also nulls each view field it set on the activity,
 * and it may be called only once.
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
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class CheckRecordActivity$$ViewBinder<T extends CheckRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CheckRecordActivity$$ViewBinder.RecordUnbinder<T>(target, finder, source);
  }

  public static class RecordUnbinder<T extends CheckRecordActivity> implements Unbinder {
    /**
     * Reference to the target view, be it a {@link android.app.Activity},
     * {@link android.app.Dialog}, or {@link android.view.View}.
     */
    public T target;

    /**
     * Same view as target.rlEmpty. It is kept here so unbind() can still clear its listener after
     * the activity field is nulled.
     */
    public View emptyView;

    public View backView;

    public RecordUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvRecord = finder.findRequiredViewAsType(source, R.id.srv_record, "field 'srvRecord'", SuperRecyclerView.class);
      target.tipPic = finder.findRequiredViewAsType(source, R.id.tip_pic, "field 'tipPic'", ImageView.class);
      target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
      // rl_empty is both a field and a click source. It is found once as a plain View and then
      // cast to RelativeLayout for the field, so a wrong type fails in castView with the field
      // description.
      view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty' and method 'onClick'");
      target.rlEmpty = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
      emptyView = view;
      // Tapping the empty state calls onClick, which reloads the records with the loading dialog.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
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
      // A null target means unbind() already ran, so repeating it throws instead of failing on the
      // nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.srvRecord = null;
      target.tipPic = null;
      target.tvTip = null;
      target.rlEmpty = null;

      emptyView.setOnClickListener(null);
      emptyView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
