/*
 * Wires a GuideActivity's views once its layout is set. It looks up the start button, the pager
 * and the page indicator by id, stores them in the activity's fields, and routes start-button
 * clicks to the activity's onClick. The binder keeps the button so that unbind can later detach
 * its listener and clear every field it set.
 */
package com.melvenia.gk.login.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.melvenia.gk.view.CirclePageIndicator;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new GuideActivityBinder<>(target, finder, source);
  }

  public static class GuideActivityBinder<T extends GuideActivity> implements Unbinder {
    public T target;

    public View btnStartView;

    public GuideActivityBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with this description when the id is absent from the layout, so a
      // missing view shows up at bind time rather than as a later null.
      view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
      target.btnStart = (Button) finder.castView(view, R.id.btn_start, "field 'btnStart'");
      btnStartView = view;
      // The debouncing listener drops clicks that come in rapid succession, so a double tap does
      // not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick();
        }
      });
      target.vpGuide = finder.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
      target.cpGuide = finder.findRequiredViewAsType(source, R.id.cp_guide, "field 'cpGuide'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first call nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnStart = null;
      target.vpGuide = null;
      target.cpGuide = null;

      btnStartView.setOnClickListener(null);
      btnStartView = null;

      this.target = null;
    }
  }
}
