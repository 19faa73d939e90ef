/*
 * Connects RechargeActivity to its inflated layout. bind creates a Binding whose constructor looks
 * up each view by id in the source, stores it in the matching field of the target, and attaches a
 * debounced click listener to six of the views, each forwarding to target.onClick. unbind reverses
 * this by nulling those fields and removing the listeners, and it can run only once per Binding.
 */
package com.melvenia.gk.recharge.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * Holds the target and the six clickable views so that unbind can detach their listeners. The
     * views with a field are also reachable through the target, but backView, headerView and
     * changeHeaderView are kept only here.
     */
    public static class Binding<T extends RechargeActivity> implements Unbinder {
        public T target;

        public View payView;
        public View wechatView;
        public View alipayView;
        public View backView;
        public View headerView;
        public View changeHeaderView;

        /**
         * Every lookup goes through findRequiredView or findRequiredViewAsType, so a layout that
         * lacks one of these ids fails at bind time instead of leaving a null field. The string
         * argument names the field or method that needed the view, for the error message.
         */
        public Binding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
            target.tvBalance = finder.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
            target.srvVip = finder.findRequiredViewAsType(source, R.id.srv_vip, "field 'srvVip'", SuperRecyclerView.class);
            target.srvRecharge = finder.findRequiredViewAsType(source, R.id.srv_recharge, "field 'srvRecharge'", SuperRecyclerView.class);
            target.tvTotalAmount = finder.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
            // btn_pay both fills a field and receives clicks. The view is found once, cast to
            // Button for the field, and kept in payView for the listener.
            view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
            target.btnPay = (Button) finder.castView(view, R.id.btn_pay, "field 'btnPay'");
            payView = view;
            // DebouncingOnClickListener wraps onClick so that clicks in quick succession are
            // collapsed into one call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.srvPrivilege = finder.findRequiredViewAsType(source, R.id.srv_privilege, "field 'srvPrivilege'", SuperRecyclerView.class);
            target.sdvHeader = finder.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdvHeader'", SimpleDraweeView.class);
            view = finder.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onClick'");
            target.llWechat = (LinearLayout) finder.castView(view, R.id.ll_wechat, "field 'llWechat'");
            wechatView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'onClick'");
            target.llAlipay = (LinearLayout) finder.castView(view, R.id.ll_alipay, "field 'llAlipay'");
            alipayView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // iv_back, rl_header and tv_change_header have no field in the activity. They are
            // looked up only to receive clicks, which all go to the same onClick, and onClick
            // switches on the view id.
            view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_header, "method 'onClick'");
            headerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_change_header, "method 'onClick'");
            changeHeaderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * target is checked first, so a second call throws instead of touching views that were
         * already released.
         */
        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTitle = null;
            target.tvMobile = null;
            target.tvBalance = null;
            target.srvVip = null;
            target.srvRecharge = null;
            target.tvTotalAmount = null;
            target.btnPay = null;
            target.srvPrivilege = null;
            target.sdvHeader = null;
            target.llWechat = null;
            target.llAlipay = null;

            // Listeners are removed before the references are dropped, so the views stop calling
            // into the target.
            payView.setOnClickListener(null);
            payView = null;
            wechatView.setOnClickListener(null);
            wechatView = null;
            alipayView.setOnClickListener(null);
            alipayView = null;
            backView.setOnClickListener(null);
            backView = null;
            headerView.setOnClickListener(null);
            headerView = null;
            changeHeaderView.setOnClickListener(null);
            changeHeaderView = null;

            // Clearing target last marks this Binding as used, and the null check at the top of
            // unbind relies on that.
            this.target = null;
        }
    }
}
