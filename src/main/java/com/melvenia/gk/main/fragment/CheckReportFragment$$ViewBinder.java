/*
 * Wires CheckReportFragment to its layout. The constructor looks up three required views and
 * stores them in the fragment's fields. It also finds seven clickable rows and gives each a
 * debouncing listener that forwards to the fragment's single onClick. bind returns a new
 * FragmentUnbinder, which keeps the row views so that unbind can later remove their listeners,
 * clear the fragment's fields and drop its own references. unbind must be called at most once per
 * bind.
 */
package com.melvenia.gk.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

/**
 * Implements ButterKnife's ViewBinder contract for any subtype of CheckReportFragment, so
 * subclasses reuse the same bindings.
 */
public class CheckReportFragment$$ViewBinder<T extends CheckReportFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds a fresh unbinder. The returned object is the only handle for clearing
        // this set of bindings, and the fragment keeps it in its unbinder field.
        return new FragmentUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and the seven clickable row views. After unbind, all of these fields are
     * null.
     */
    public static class FragmentUnbinder<T extends CheckReportFragment> implements Unbinder {
        public T target;

        public View restartTestView;
        public View imeiView;
        public View scanView;
        public View personCenterView;
        public View deepCheckView;
        public View allParamView;
        public View checkRecordView;

        public FragmentUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted text only labels the error raised when the view is missing from the
            // layout or has another type, so binding fails at once rather than leaving a null
            // field.
            target.tvResult = finder.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
            target.frLoading = finder.findRequiredViewAsType(source, R.id.fr_loading, "field 'frLoading'", FrameLayout.class);
            target.rlRoot = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
            checkRecordView = finder.findRequiredView(source, R.id.ll_check_record, "method 'onClick'");
            // A DebouncingOnClickListener ignores taps that arrive before the previous tap's reset
            // is posted, so a quick double tap on a row reaches onClick only once.
            checkRecordView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // All seven rows call the same target.onClick, which switches on the view id.
                    target.onClick(v);
                }
            });
            allParamView = finder.findRequiredView(source, R.id.ll_all_param, "method 'onClick'");
            allParamView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            deepCheckView = finder.findRequiredView(source, R.id.ll_deep_check, "method 'onClick'");
            deepCheckView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            personCenterView = finder.findRequiredView(source, R.id.ll_person_center, "method 'onClick'");
            personCenterView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            scanView = finder.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
            scanView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            imeiView = finder.findRequiredView(source, R.id.ll_imei, "method 'onClick'");
            imeiView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            restartTestView = finder.findRequiredView(source, R.id.ll_restart_test, "method 'onClick'");
            restartTestView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        /**
         * Reverses the constructor: it clears the fragment's fields, detaches each row listener
         * and drops the references to the row views.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran. A second call throws instead of silently
            // touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvResult = null;
            target.frLoading = null;
            target.rlRoot = null;

            // Removing the listener stops the view from holding an anonymous class that references
            // the fragment.
            checkRecordView.setOnClickListener(null);
            checkRecordView = null;
            allParamView.setOnClickListener(null);
            allParamView = null;
            deepCheckView.setOnClickListener(null);
            deepCheckView = null;
            personCenterView.setOnClickListener(null);
            personCenterView = null;
            scanView.setOnClickListener(null);
            scanView = null;
            imeiView.setOnClickListener(null);
            imeiView = null;
            restartTestView.setOnClickListener(null);
            restartTestView = null;

            // Nulling target last makes the check above fire on any repeat call.
            this.target = null;
        }
    }
}
