/*
 * Connects a HomeFragment to its inflated layout. The bind method creates a Binding, which looks
 * up each required view by resource ID in source, casts it to the type of the matching fragment
 * field and stores it on the fragment. Nine of these views also get a click listener that forwards
 * every click to the fragment's onViewClicked: the six function images, the scan and search icons
 * and the empty-state panel. The Binding keeps its own reference to each of those nine so it can
 * detach the listeners later. unbind reverses the work: it nulls every bound field, removes the
 * nine listeners and drops the target, so a second unbind call throws.
 */
package com.melvenia.gk.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.view.Banner.ConvenientBanner;
import com.melvenia.gk.view.MyRefreshLayout;
import com.melvenia.gk.view.MyScrollview;

/**
 * Each call builds a new Binding, and the fragment's fields are filled inside its constructor, so
 * they are set by the time bind returns.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new HomeFragment$$ViewBinder.Binding<>(target, finder, source);
  }

  /**
   * Holds the target plus the nine clickable views so unbind can strip their listeners; a null
   * target marks the binding as already released.
   */
  public static class Binding<T extends HomeFragment> implements Unbinder {
    public T target;

    /**
     * Same object as target.sdvImgOne, kept here because unbind nulls the fragment field before it
     * removes this view's listener.
     */
    public View viewImgOne;

    public View viewImgTwo;

    public View viewImgThree;

    public View viewImgFour;

    public View viewImgFive;

    public View viewImgSix;

    public View viewScan;

    public View viewSearch;

    public View viewEmpty;

    /**
     * findRequiredView throws if an ID is absent from source, and the description string names the
     * field (and the click method, where there is one) in that error.
     */
    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.cbBanner = finder.findRequiredViewAsType(source, R.id.cb_banner, "field 'cbBanner'", ConvenientBanner.class);
      // For a clickable view the raw view is fetched once, cast for the field, then reused for the
      // listener, so the field and the listener refer to the same object.
      view = finder.findRequiredView(source, R.id.sdv_img_one, "field 'sdvImgOne' and method 'onViewClicked'");
      target.sdvImgOne = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_one, "field 'sdvImgOne'");
      viewImgOne = view;
      // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
      // pending, so a fast double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sdv_img_two, "field 'sdvImgTwo' and method 'onViewClicked'");
      target.sdvImgTwo = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_two, "field 'sdvImgTwo'");
      viewImgTwo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sdv_img_three, "field 'sdvImgThree' and method 'onViewClicked'");
      target.sdvImgThree = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_three, "field 'sdvImgThree'");
      viewImgThree = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sdv_img_four, "field 'sdvImgFour' and method 'onViewClicked'");
      target.sdvImgFour = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_four, "field 'sdvImgFour'");
      viewImgFour = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sdv_img_five, "field 'sdvImgFive' and method 'onViewClicked'");
      target.sdvImgFive = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_five, "field 'sdvImgFive'");
      viewImgFive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sdv_img_six, "field 'sdvImgSix' and method 'onViewClicked'");
      target.sdvImgSix = (SimpleDraweeView) finder.castView(view, R.id.sdv_img_six, "field 'sdvImgSix'");
      viewImgSix = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
      target.ivScan = (ImageView) finder.castView(view, R.id.iv_scan, "field 'ivScan'");
      viewScan = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
      target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
      viewSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.llTitle = finder.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
      target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
      target.svScroll = finder.findRequiredViewAsType(source, R.id.sv_scroll, "field 'svScroll'", MyScrollview.class);
      // vwTop is declared as a plain View, so it is stored without a cast.
      target.vwTop = finder.findRequiredView(source, R.id.vw_top, "field 'vwTop'");
      view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty' and method 'onViewClicked'");
      target.rlEmpty = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
      viewEmpty = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.sflFresh = finder.findRequiredViewAsType(source, R.id.sfl_fresh, "field 'sflFresh'", MyRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a repeated call fails here instead of
      // touching views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.cbBanner = null;
      target.sdvImgOne = null;
      target.sdvImgTwo = null;
      target.sdvImgThree = null;
      target.sdvImgFour = null;
      target.sdvImgFive = null;
      target.sdvImgSix = null;
      target.ivScan = null;
      target.ivSearch = null;
      target.llTitle = null;
      target.frLoading = null;
      target.svScroll = null;
      target.vwTop = null;
      target.rlEmpty = null;
      target.sflFresh = null;

      // The listeners are removed through the Binding's own references because the matching
      // fragment fields were nulled just above.
      viewImgOne.setOnClickListener(null);
      viewImgOne = null;
      viewImgTwo.setOnClickListener(null);
      viewImgTwo = null;
      viewImgThree.setOnClickListener(null);
      viewImgThree = null;
      viewImgFour.setOnClickListener(null);
      viewImgFour = null;
      viewImgFive.setOnClickListener(null);
      viewImgFive = null;
      viewImgSix.setOnClickListener(null);
      viewImgSix = null;
      viewScan.setOnClickListener(null);
      viewScan = null;
      viewSearch.setOnClickListener(null);
      viewSearch = null;
      viewEmpty.setOnClickListener(null);
      viewEmpty = null;

      this.target = null;
    }
  }
}
