/*
 * Binds QueryActivity's views for ButterKnife. bind creates a BindingHolder, whose constructor
 * looks up each required view by id and stores it in the matching activity field. For the eight
 * clickable views it also routes clicks to the activity's single onClick through a
 * DebouncingOnClickListener. The holder keeps those eight views so that unbind can remove their
 * listeners after it has nulled every bound activity field, and a second unbind throws.
 */
package com.melvenia.gk.query.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class QueryActivity$$ViewBinder<T extends QueryActivity> implements ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle for clearing these bindings, so the caller has to
   * keep it if it ever wants to unbind.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }

  public static class BindingHolder<T extends QueryActivity> implements Unbinder {
    public T target;

    /**
     * These view references are used only by unbind, which removes each view's click listener and
     * then drops the reference.
     */
    public View ivKeyView;

    public View btnSendView;

    public View rlOperateView;

    public View btnAddView;

    public View llQueryDomesticView;

    public View llQueryAppleView;

    public View llMoreView;

    public View backView;

    public BindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequiredView calls throw an IllegalStateException naming the field when an id is
      // missing from the layout or has the wrong view type, so the layout must contain every id
      // listed here.
      target.srvRecord = finder.findRequiredViewAsType(source, R.id.srv_record, "field 'srvRecord'", SuperRecyclerView.class);
      view = finder.findRequiredView(source, R.id.iv_key, "field 'ivKey' and method 'onClick'");
      target.ivKey = finder.castView(view, R.id.iv_key, "field 'ivKey'");
      ivKeyView = view;
      // DebouncingOnClickListener drops further clicks on any debounced view until the current
      // click has been dispatched, so a fast double tap reaches onClick once. Every listener here
      // passes the clicked view on, and onClick then switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
      target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
      btnSendView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.srvItem = finder.findRequiredViewAsType(source, R.id.srv_item, "field 'srvItem'", SuperRecyclerView.class);
      view = finder.findRequiredView(source, R.id.rl_operate, "field 'rlOperate' and method 'onClick'");
      target.rlOperate = finder.castView(view, R.id.rl_operate, "field 'rlOperate'");
      rlOperateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
      target.llQuery = finder.findRequiredViewAsType(source, R.id.ll_query, "field 'llQuery'", LinearLayout.class);
      target.edtContent = finder.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
      target.clRoot = finder.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
      view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
      target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
      btnAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_query_domestic, "field 'llQueryDomestic' and method 'onClick'");
      target.llQueryDomestic = finder.castView(view, R.id.ll_query_domestic, "field 'llQueryDomestic'");
      llQueryDomesticView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_query_apple, "field 'llQueryApple' and method 'onClick'");
      target.llQueryApple = finder.castView(view, R.id.ll_query_apple, "field 'llQueryApple'");
      llQueryAppleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onClick'");
      target.llMore = finder.castView(view, R.id.ll_more, "field 'llMore'");
      llMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.sdvQueryDomestic = finder.findRequiredViewAsType(source, R.id.sdv_query_domestic, "field 'sdvQueryDomestic'", SimpleDraweeView.class);
      target.tvQueryDomestic = finder.findRequiredViewAsType(source, R.id.tv_query_domestic, "field 'tvQueryDomestic'", TextView.class);
      target.sdvQueryApple = finder.findRequiredViewAsType(source, R.id.sdv_query_apple, "field 'sdvQueryApple'", SimpleDraweeView.class);
      target.tvQueryApple = finder.findRequiredViewAsType(source, R.id.tv_query_apple, "field 'tvQueryApple'", TextView.class);
      target.sdvMore = finder.findRequiredViewAsType(source, R.id.sdv_more, "field 'sdvMore'", SimpleDraweeView.class);
      target.tvMore = finder.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
      target.llProgress = finder.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
      // viewBg is bound as a plain View, so it needs no type argument or cast.
      target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
      target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
      target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
      target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
      // The back view has no field in the activity. Only its click is bound, and the holder keeps
      // the view so that unbind can detach the listener.
      view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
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
      // target doubles as the bound flag: unbind clears it as its last step, so a second call
      // fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the activity's references to its views.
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
      target.viewBg = null;
      target.vpPager = null;
      target.tvImgCount = null;
      target.flyLayout = null;

      // Setting each listener to null releases the anonymous listener, which captured target.
      ivKeyView.setOnClickListener(null);
      ivKeyView = null;
      btnSendView.setOnClickListener(null);
      btnSendView = null;
      rlOperateView.setOnClickListener(null);
      rlOperateView = null;
      btnAddView.setOnClickListener(null);
      btnAddView = null;
      llQueryDomesticView.setOnClickListener(null);
      llQueryDomesticView = null;
      llQueryAppleView.setOnClickListener(null);
      llQueryAppleView = null;
      llMoreView.setOnClickListener(null);
      llMoreView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
