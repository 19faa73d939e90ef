/*
 * Binds the views of SecondQuoteActivity's layout onto its public fields and wires six clickable
 * views to its onViewClicked method. bind creates a ViewBinding, whose constructor looks up each
 * id in source through the Finder, casts to the field's type where one is given, and attaches a
 * debouncing listener to each clickable view. The binding keeps its own references to those six
 * views so that unbind can detach their listeners after it has nulled every bound field on the
 * activity. unbind may run once per binding, and the cleared target field marks a binding as
 * spent.
 */
package com.melvenia.gk.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.melvenia.gk.view.RecyclerViewPager;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * Holds no state; each bind call returns a new, independent ViewBinding, and that object is the
 * only handle for undoing the binding.
 */
public class SecondQuoteActivity$$ViewBinder<T extends SecondQuoteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SecondQuoteActivity$$ViewBinder.ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends SecondQuoteActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled last in unbind, so a null here means the binding has
     * already been cleared.
     */
    public T target;

    /**
     * backView and the five fields after it exist only so unbind can reach the clicked views again
     * and remove their listeners; the activity has no fields for them.
     */
    public View backView;

    public View orderView;

    public View contactCsView;

    public View distanceView;

    public View callView;

    public View copyView;

    /**
     * Every lookup is required, so the first id missing from source aborts binding with an
     * exception whose message includes the quoted description, and fields after that point stay
     * unassigned.
     */
    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused as a scratch reference for each of the six clickable lookups below.
      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.srvSecondPhone = finder.findRequiredViewAsType(source, R.id.srv_second_phone, "field 'srvSecondPhone'", SuperRecyclerView.class);
      target.srvSecondPad = finder.findRequiredViewAsType(source, R.id.srv_second_pad, "field 'srvSecondPad'", SuperRecyclerView.class);
      target.srvEpSecondPhone = finder.findRequiredViewAsType(source, R.id.srv_ep_second_phone, "field 'srvEpSecondPhone'", SuperRecyclerView.class);
      target.srvEpSecondPad = finder.findRequiredViewAsType(source, R.id.srv_ep_second_pad, "field 'srvEpSecondPad'", SuperRecyclerView.class);
      target.srvOther = finder.findRequiredViewAsType(source, R.id.srv_other, "field 'srvOther'", SuperRecyclerView.class);
      target.srvAllCategory = finder.findRequiredViewAsType(source, R.id.srv_all_category, "field 'srvAllCategory'", SuperRecyclerView.class);
      target.srvSecondPc = finder.findRequiredViewAsType(source, R.id.srv_second_pc, "field 'srvSecondPc'", SuperRecyclerView.class);
      target.srvNewMachineQuote = finder.findRequiredViewAsType(source, R.id.srv_new_machine_quote, "field 'srvNewMachineQuote'", SuperRecyclerView.class);
      target.srvNewMachineWholesale = finder.findRequiredViewAsType(source, R.id.srv_new_machine_wholesale, "field 'srvNewMachineWholesale'", SuperRecyclerView.class);
      target.srvDifficultModel = finder.findRequiredViewAsType(source, R.id.srv_difficult_model, "field 'srvDifficultModel'", SuperRecyclerView.class);
      // viewBg is bound without a type check because the activity declares it as a plain View.
      target.viewBg = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
      target.vpPager = finder.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", RecyclerViewPager.class);
      target.tvImgCount = finder.findRequiredViewAsType(source, R.id.tv_img_count, "field 'tvImgCount'", TextView.class);
      target.flyLayout = finder.findRequiredViewAsType(source, R.id.fly_layout, "field 'flyLayout'", FrameLayout.class);
      target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
      target.tvStore = finder.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
      target.tvDistance = finder.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvCall = finder.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
      target.tvAddr = finder.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
      target.tvCopy = finder.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
      target.llStore = finder.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
      // Clickable views are looked up the same way, but their description names the method they
      // drive instead of a field.
      view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
      backView = view;
      // DebouncingOnClickListener drops a click that follows another debounced click too closely,
      // so a quick double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // The clicked view is passed through so onViewClicked can tell the six sources apart by
          // id.
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_order, "method 'onViewClicked'");
      orderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_contact_cs, "method 'onViewClicked'");
      contactCsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_distance, "method 'onViewClicked'");
      distanceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_call, "method 'onViewClicked'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      // ll_copy is the last of six views that share one handler; a new clickable id added here
      // also needs a branch in onViewClicked, or its click does nothing.
      view = finder.findRequiredView(source, R.id.ll_copy, "method 'onViewClicked'");
      copyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    /**
     * Undoes the constructor: nulls the activity's view fields, removes the six listeners and
     * drops the target; a second call throws.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.srvSecondPhone = null;
      target.srvSecondPad = null;
      target.srvEpSecondPhone = null;
      target.srvEpSecondPad = null;
      target.srvOther = null;
      target.srvAllCategory = null;
      target.srvSecondPc = null;
      target.srvNewMachineQuote = null;
      target.srvNewMachineWholesale = null;
      target.srvDifficultModel = null;
      target.viewBg = null;
      target.vpPager = null;
      target.tvImgCount = null;
      target.flyLayout = null;
      target.llBottom = null;
      target.tvStore = null;
      target.tvDistance = null;
      target.tvName = null;
      target.tvMobile = null;
      target.tvCall = null;
      target.tvAddr = null;
      target.tvCopy = null;
      target.llStore = null;

      // Listeners are removed because each one captures the target, and leaving them would keep
      // the activity reachable from the views.
      backView.setOnClickListener(null);
      backView = null;
      orderView.setOnClickListener(null);
      orderView = null;
      contactCsView.setOnClickListener(null);
      contactCsView = null;
      distanceView.setOnClickListener(null);
      distanceView = null;
      callView.setOnClickListener(null);
      callView = null;
      copyView.setOnClickListener(null);
      copyView = null;

      this.target = null;
    }
  }
}
