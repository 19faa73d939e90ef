/*
 * Binds a LoginActivity's views once its layout is set. It looks up the phone, code and referee
 * inputs, the get-code and protocol texts, the login button, and the back and WeChat controls by
 * id. The views the activity reads go into its fields, while the five clickable views get
 * debouncing listeners that all forward to the single onClick(View), which dispatches on the
 * clicked id. The binder keeps each clickable view so that unbind can remove its listener, and it
 * clears the activity's fields so the activity no longer holds the views.
 */
package com.melvenia.gk.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melvenia.gk.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new LoginActivityBinder<>(target, finder, source);
  }

  public static class LoginActivityBinder<T extends LoginActivity> implements Unbinder {
    public T target;

    /**
     * Kept only so that unbind can reach this view and remove its listener; the same holds for the
     * four View fields below.
     */
    public View getAuthCodeView;

    public View loginView;

    public View protocolView;

    public View backView;

    public View wxLoginView;

    public LoginActivityBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.edtMobile = finder.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", EditText.class);
      target.edtAuthcode = finder.findRequiredViewAsType(source, R.id.edt_authcode, "field 'edtAuthcode'", EditText.class);
      // The description names both the field and the method because this view serves as both; if
      // the id is missing, the lookup fails here with that text.
      view = finder.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onClick'");
      target.tvGetAuthCode = (TextView) finder.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'");
      getAuthCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The clicked view is passed on so that onClick can tell the five click sources apart by
          // id.
          target.onClick(clickedView);
        }
      });
      // The login button follows the same pattern: it is stored in the activity field, kept for
      // unbind, and given a forwarding listener.
      view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
      target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
      loginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The referee input is read by the activity but never clicked, so it is bound without a
      // listener.
      target.edtReferee = finder.findRequiredViewAsType(source, R.id.edt_referee, "field 'edtReferee'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
      target.tvProtocol = (TextView) finder.castView(view, R.id.tv_protocol, "field 'tvProtocol'");
      protocolView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      // The back and WeChat views have no activity field; they serve only as click sources, so
      // they are found but not cast.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_wx_login, "method 'onClick'");
      wxLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice fails here, because the first call nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtMobile = null;
      target.edtAuthcode = null;
      target.tvGetAuthCode = null;
      target.btnLogin = null;
      target.edtReferee = null;
      target.tvProtocol = null;

      // Removing the listeners drops the anonymous listeners, and each of them holds a reference
      // to the activity.
      getAuthCodeView.setOnClickListener(null);
      getAuthCodeView = null;
      loginView.setOnClickListener(null);
      loginView = null;
      protocolView.setOnClickListener(null);
      protocolView = null;
      backView.setOnClickListener(null);
      backView = null;
      wxLoginView.setOnClickListener(null);
      wxLoginView = null;

      // Clearing target last is what makes a repeated unbind fail at the check above.
      this.target = null;
    }
  }
}
