/*
 * Binds the views of a MineActivity. The ActivityUnbinder constructor looks up nine views by
 * resource id and writes them into the activity's public fields. It then looks up eleven more
 * views and gives each a debounced click listener that forwards to the activity's onClick. The
 * unbinder keeps the target and those eleven views so unbind can undo both steps: it nulls the
 * activity's fields, detaches every listener and drops its own references. A second unbind throws.
 */
package com.melvenia.gk.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;
import com.melvenia.gk.view.SwitchButton;

/**
 * bind does no lookups itself. All work happens in the unbinder's constructor, so the returned
 * object already holds everything unbind needs.
 */
public class MineActivity$$ViewBinder<T extends MineActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and each view that received a listener. The target's own fields are not
   * copied here, because unbind nulls them through target.
   */
  public static class ActivityUnbinder<T extends MineActivity>
      implements Unbinder {
    /**
     * Set to null at the end of unbind, and checked there as the already-unbound flag.
     */
    public T target;

    /**
     * These view fields exist only so unbind can detach their listeners; the activity has no
     * fields of its own for these views.
     */
    public View backButton;

    public View llMyQr;

    public View llCache;

    public View llProtocol;

    public View llPrivacyPolicies;

    public View llAboutUs;

    public View llCheckUpdate;

    public View btnLogout;

    public View btnRecharge;

    public View btnLogoff;

    public View llNo;

    /**
     * target is final so the anonymous listeners below can capture it.
     */
    public ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the id is absent or the view has another class, and
      // uses the quoted text to name the field in the message. So a layout missing any of these
      // ids fails at bind time, not later with a NullPointerException.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvCache = finder.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
      target.tvCurrentBalance = finder.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tvCurrentBalance'", TextView.class);
      target.llCurrentBalance = finder.findRequiredViewAsType(source, R.id.ll_current_balance, "field 'llCurrentBalance'", LinearLayout.class);
      target.tvRecommend = finder.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
      target.llRecommend = finder.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
      target.stbPush = finder.findRequiredViewAsType(source, R.id.stb_push, "field 'stbPush'", SwitchButton.class);
      target.tvNo = finder.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
      // Every listener forwards to the same target.onClick, which then chooses its action by view
      // id.
      backButton = finder.findRequiredView(source, R.id.left_action_btn, "method 'onClick'");
      // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
      // still pending, so a quick double tap acts once.
      backButton.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llMyQr = finder.findRequiredView(source, R.id.ll_my_qr, "method 'onClick'");
      llMyQr.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llCache = finder.findRequiredView(source, R.id.ll_cache, "method 'onClick'");
      llCache.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llProtocol = finder.findRequiredView(source, R.id.ll_protocol, "method 'onClick'");
      llProtocol.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llPrivacyPolicies = finder.findRequiredView(source, R.id.ll_privacy_policies, "method 'onClick'");
      llPrivacyPolicies.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llAboutUs = finder.findRequiredView(source, R.id.ll_about_us, "method 'onClick'");
      llAboutUs.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llCheckUpdate = finder.findRequiredView(source, R.id.ll_check_update, "method 'onClick'");
      llCheckUpdate.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      btnLogout = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
      btnLogout.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      btnRecharge = finder.findRequiredView(source, R.id.btn_recharge, "method 'onClick'");
      btnRecharge.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      btnLogoff = finder.findRequiredView(source, R.id.btn_logoff, "method 'onClick'");
      btnLogoff.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      llNo = finder.findRequiredView(source, R.id.ll_no, "method 'onClick'");
      llNo.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Valid once per unbinder: the view references are nulled here, so nothing remains to release
     * on a later call.
     */
    public void unbind() {
      T target = this.target;
      // A second call finds target already cleared and fails fast instead of hitting null views
      // below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvCache = null;
      target.tvVersion = null;
      target.tvCurrentBalance = null;
      target.llCurrentBalance = null;
      target.tvRecommend = null;
      target.llRecommend = null;
      target.stbPush = null;
      target.tvNo = null;

      // Each listener is removed before its view reference is dropped, so clicks no longer reach
      // the activity after unbind.
      backButton.setOnClickListener(null);
      backButton = null;
      llMyQr.setOnClickListener(null);
      llMyQr = null;
      llCache.setOnClickListener(null);
      llCache = null;
      llProtocol.setOnClickListener(null);
      llProtocol = null;
      llPrivacyPolicies.setOnClickListener(null);
      llPrivacyPolicies = null;
      llAboutUs.setOnClickListener(null);
      llAboutUs = null;
      llCheckUpdate.setOnClickListener(null);
      llCheckUpdate = null;
      btnLogout.setOnClickListener(null);
      btnLogout = null;
      btnRecharge.setOnClickListener(null);
      btnRecharge = null;
      btnLogoff.setOnClickListener(null);
      btnLogoff = null;
      llNo.setOnClickListener(null);
      llNo = null;

      // Cleared last, so the null check above marks the unbinder as spent only after every
      // reference has been released.
      this.target = null;
    }
  }
}
