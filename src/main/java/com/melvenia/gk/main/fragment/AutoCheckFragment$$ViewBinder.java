/*
 * Binds AutoCheckFragment's phone label and root layout, and routes clicks on the check button and
 * on the top layout to the fragment's onClick. The AutoCheckFragmentUnbinder keeps both clickable
 * views so that unbind can clear their listeners along with the fragment's fields. unbind works
 * once and then throws.
 */
package com.melvenia.gk.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class AutoCheckFragment$$ViewBinder<T extends AutoCheckFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new AutoCheckFragment$$ViewBinder.AutoCheckFragmentUnbinder<>(target, finder, source);
  }

  public static class AutoCheckFragmentUnbinder<T extends AutoCheckFragment> implements Unbinder {
    public T target;

    public View checkButton;

    public View topLayout;

    public AutoCheckFragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.llRoot = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
      // Both click targets share one handler that takes no arguments, so the clicked view is not
      // passed on.
      view = finder.findRequiredView(source, R.id.btn_check, "method 'onClick'");
      checkButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      view = finder.findRequiredView(source, R.id.rl_top, "method 'onClick'");
      topLayout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this binding has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPhone = null;
      target.llRoot = null;

      // The listeners are removed so that the old views no longer call into the fragment after its
      // view is destroyed.
      checkButton.setOnClickListener(null);
      checkButton = null;
      topLayout.setOnClickListener(null);
      topLayout = null;

      this.target = null;
    }
  }
}
