/*
 * Looks up MainActivity's views by id in a source, writes them into the activity's fields, and
 * wires four tab rows to the activity's onViewClicked. bind creates a ViewBinding, and its
 * constructor does every lookup at once. The binding keeps the four clickable views so that unbind
 * can detach their listeners, null every field it set, and clear its target. unbind must follow
 * bind exactly once; a second call finds the target already cleared and throws.
 */
package com.melvenia.gk.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class MainActivity$$ViewBinder<T extends com.melvenia.gk.main.activity.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for undoing the binding, so the caller must keep it
    // to call unbind later.
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Holds the bound activity plus the four clickable rows, kept apart from the activity's fields
   * because unbind nulls those fields before it removes the row listeners.
   */
  public static class ViewBinding<T extends com.melvenia.gk.main.activity.MainActivity> implements Unbinder {
    public T target;

    public View homePageView;

    public View manualCheckView;

    public View autoCheckView;

    public View checkReportView;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an exception naming the field when the id is absent or the
      // view has another type, so a layout without one of these ids breaks at binding time.
      target.frContent = finder.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
      target.ivHome = finder.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
      target.tvHome = finder.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
      // The row is looked up once as a plain View, so one reference serves the cast field, the
      // stored view and the click listener; the description string names both uses in any error.
      view = finder.findRequiredView(source, R.id.ll_home_page, "field 'llHomePage' and method 'onViewClicked'");
      target.llHomePage = (LinearLayout) finder.castView(view, R.id.ll_home_page, "field 'llHomePage'");
      homePageView = view;
      // The debouncing listener drops clicks that arrive while an earlier one is still being
      // handled, so a rapid double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.ivManualCheck = finder.findRequiredViewAsType(source, R.id.iv_manual_check, "field 'ivManualCheck'", ImageView.class);
      target.tvManualCheck = finder.findRequiredViewAsType(source, R.id.tv_manual_check, "field 'tvManualCheck'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_manual_check, "field 'llManualCheck' and method 'onViewClicked'");
      target.llManualCheck = (LinearLayout) finder.castView(view, R.id.ll_manual_check, "field 'llManualCheck'");
      manualCheckView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.ivAutoCheck = finder.findRequiredViewAsType(source, R.id.iv_auto_check, "field 'ivAutoCheck'", ImageView.class);
      target.tvAutoCheck = finder.findRequiredViewAsType(source, R.id.tv_auto_check, "field 'tvAutoCheck'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_auto_check, "field 'llAutoCheck' and method 'onViewClicked'");
      target.llAutoCheck = (LinearLayout) finder.castView(view, R.id.ll_auto_check, "field 'llAutoCheck'");
      autoCheckView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.ivCheckReport = finder.findRequiredViewAsType(source, R.id.iv_check_report, "field 'ivCheckReport'", ImageView.class);
      target.tvCheckReport = finder.findRequiredViewAsType(source, R.id.tv_check_report, "field 'tvCheckReport'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_check_report, "field 'llCheckReport' and method 'onViewClicked'");
      target.llCheckReport = (LinearLayout) finder.castView(view, R.id.ll_check_report, "field 'llCheckReport'");
      checkReportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.rlBottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.frContent = null;
      target.ivHome = null;
      target.tvHome = null;
      target.llHomePage = null;
      target.ivManualCheck = null;
      target.tvManualCheck = null;
      target.llManualCheck = null;
      target.ivAutoCheck = null;
      target.tvAutoCheck = null;
      target.llAutoCheck = null;
      target.ivCheckReport = null;
      target.tvCheckReport = null;
      target.llCheckReport = null;
      target.rlBottom = null;

      // Listeners are removed so the rows no longer hold the anonymous listeners, which capture
      // the activity.
      homePageView.setOnClickListener(null);
      homePageView = null;
      manualCheckView.setOnClickListener(null);
      manualCheckView = null;
      autoCheckView.setOnClickListener(null);
      autoCheckView = null;
      checkReportView.setOnClickListener(null);
      checkReportView = null;

      this.target = null;
    }
  }
}
