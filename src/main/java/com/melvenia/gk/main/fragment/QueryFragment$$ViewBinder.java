/*
 * Connects the views of a QueryFragment layout to that fragment's fields, sends clicks on seven of
 * them to its onClick, and undoes both on unbind. bind creates a ViewBinding. Its constructor uses
 * the Finder to look up each view by R.id in the given source, stores each view on the target, and
 * for the clickable ones keeps a reference and attaches a debouncing listener. unbind must come
 * after bind and run only once: it nulls the target fields, removes the listeners from the kept
 * views and clears target.
 */
package com.melvenia.gk.main.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * Hands all the work to a new ViewBinding; the returned Unbinder is what the fragment stores and
 * unbinds later.
 */
public class QueryFragment$$ViewBinder<T extends QueryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new QueryFragment$$ViewBinder.ViewBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the seven clickable views so that unbind can undo exactly what the
   * constructor did.
   */
  public static class ViewBinding<T extends QueryFragment> implements Unbinder {
    /**
     * Null after unbind; a second unbind finds it null and throws.
     */
    public T target;

    /**
     * Kept only so unbind can remove this view's click listener; the other six view fields below
     * serve the same purpose.
     */
    public View viewIvKey;

    public View viewBtnSend;

    public View viewRlOperate;

    public View viewBtnAdd;

    public View viewLlQueryDomestic;

    public View viewLlQueryApple;

    public View viewLlMore;

    /**
     * Each lookup throws if the id is missing from the source or the view has the wrong type, and
     * the quoted field text names the field in that error. A clickable view is looked up once,
     * cast into its field, remembered, and given a listener that calls target.onClick with the
     * clicked view.
     */
    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.srvRecord = finder.findRequiredViewAsType(source, R.id.srv_record, "field 'srvRecord'", SuperRecyclerView.class);
      view = finder.findRequiredView(source, R.id.iv_key, "field 'ivKey' and method 'onClick'");
      target.ivKey = finder.castView(view, R.id.iv_key, "field 'ivKey'");
      viewIvKey = view;
      // DebouncingOnClickListener ignores further clicks until it re-enables itself after passing
      // one on, so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
      target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
      viewBtnSend = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.srvItem = finder.findRequiredViewAsType(source, R.id.srv_item, "field 'srvItem'", SuperRecyclerView.class);
      view = finder.findRequiredView(source, R.id.rl_operate, "field 'rlOperate' and method 'onClick'");
      target.rlOperate = finder.castView(view, R.id.rl_operate, "field 'rlOperate'");
      viewRlOperate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
      target.llQuery = finder.findRequiredViewAsType(source, R.id.ll_query, "field 'llQuery'", LinearLayout.class);
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      target.clRoot = finder.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
      view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
      target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
      viewBtnAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_query_domestic, "field 'llQueryDomestic' and method 'onClick'");
      target.llQueryDomestic = finder.castView(view, R.id.ll_query_domestic, "field 'llQueryDomestic'");
      viewLlQueryDomestic = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_query_apple, "field 'llQueryApple' and method 'onClick'");
      target.llQueryApple = finder.castView(view, R.id.ll_query_apple, "field 'llQueryApple'");
      viewLlQueryApple = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onClick'");
      target.llMore = finder.castView(view, R.id.ll_more, "field 'llMore'");
      viewLlMore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.sdvQueryDomestic = finder.findRequiredViewAsType(source, R.id.sdv_query_domestic, "field 'sdvQueryDomestic'", SimpleDraweeView.class);
      target.tvQueryDomestic = finder.findRequiredViewAsType(source, R.id.tv_query_domestic, "field 'tvQueryDomestic'", TextView.class);
      target.sdvQueryApple = finder.findRequiredViewAsType(source, R.id.sdv_query_apple, "field 'sdvQueryApple'", SimpleDraweeView.class);
      target.tvQueryApple = finder.findRequiredViewAsType(source, R.id.tv_query_apple, "field 'tvQueryApple'", TextView.class);
      target.sdvMore = finder.findRequiredViewAsType(source, R.id.sdv_more, "field 'sdvMore'", SimpleDraweeView.class);
      target.tvMore = finder.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
      target.llProgress = finder.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
    }

    /**
     * Fields are cleared first. Then the listeners, which still capture target, are removed from
     * the kept views and those references are dropped; target is nulled last so a repeated call
     * throws.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srvRecord = null;
      target.ivKey = null;
      target.btnSend = null;
      target.srvItem = null;
      target.rlOperate = null;
      target.ivArrow = null;
      target.llQuery = null;
      target.edtContent = null;
      target.clRoot = null;
      target.btnAdd = null;
      target.llQueryDomestic = null;
      target.llQueryApple = null;
      target.llMore = null;
      target.sdvQueryDomestic = null;
      target.tvQueryDomestic = null;
      target.sdvQueryApple = null;
      target.tvQueryApple = null;
      target.sdvMore = null;
      target.tvMore = null;
      target.llProgress = null;
      target.frLoading = null;

      viewIvKey.setOnClickListener(null);
      viewIvKey = null;
      viewBtnSend.setOnClickListener(null);
      viewBtnSend = null;
      viewRlOperate.setOnClickListener(null);
      viewRlOperate = null;
      viewBtnAdd.setOnClickListener(null);
      viewBtnAdd = null;
      viewLlQueryDomestic.setOnClickListener(null);
      viewLlQueryDomestic = null;
      viewLlQueryApple.setOnClickListener(null);
      viewLlQueryApple = null;
      viewLlMore.setOnClickListener(null);
      viewLlMore = null;

      this.target = null;
    }
  }
}
