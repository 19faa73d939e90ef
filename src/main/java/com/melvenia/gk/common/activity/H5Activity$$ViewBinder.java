/*
 * Binds H5Activity's title, web view and loading bar fields from its layout, and forwards
 * debounced clicks on the close icon to onClick. Binding.unbind reverses this, nulling the fields
 * and the listener, and throws if called a second time.
 */
package com.melvenia.gk.common.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class H5Activity$$ViewBinder<T extends H5Activity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    public static class Binding<T extends H5Activity> implements Unbinder {
        public T target;

        public View view;

        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            // Each findRequired call fails with the quoted field or method name if the id is
            // missing or has the wrong type.
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.wbView = finder.findRequiredViewAsType(source, R.id.wb_view, "field 'wbView'", WebView.class);
            target.loadingBar = finder.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingBar'", ProgressBar.class);
            view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is cleared at the end of unbind, so this check catches a repeated unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.wbView = null;
            target.loadingBar = null;

            view.setOnClickListener(null);
            view = null;
            this.target = null;
        }
    }
}
