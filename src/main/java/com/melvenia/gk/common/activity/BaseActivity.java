/*
 * Base screen for the app's activities: it sets the status bar style, logs lifecycle events and
 * reports resume and pause to Umeng analytics. It keeps an EventBus registration between onCreate
 * and onDestroy, so any open screen except main and login pages closes on a logout event. It also
 * offers keyboard helpers and a shared main-thread Handler, and wraps back presses so fragment
 * state errors are swallowed.
 */
package com.melvenia.gk.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.melvenia.gk.bean.LogoutEvent;
import com.umeng.analytics.MobclickAgent;

import app.media.AppUtils;
import app.media.BaseHelper;
import app.media.FragmentUtils;
import app.media.Logger;
import app.media.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends FragmentActivity {
    /**
     * Static, so one Handler is shared by every activity and outlives each of them; created lazily
     * by getMainHandler.
     */
    public static Handler mainHandler;
    public boolean destroyed = false;
    public BaseHelper baseHelper;


    /**
     * 清除Fragment异常，容错
     */
    private void clearFragmentState() {
        // Invokes the fragment manager's noteStateNotSaved method by name, with no arguments,
        // before the back press is handled.
        FragmentUtils.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

    /**
     * 获取主消息队列管理器
     */
    public final Handler getMainHandler() {
        if (mainHandler == null) {
            // Falls back to the current thread's looper only if the main looper is unavailable.
            if (getMainLooper() != null)
                mainHandler = new Handler(getMainLooper());
            else
                mainHandler = new Handler();
        }
        return mainHandler;
    }

    public void toggleKeyboard(boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            if (getCurrentFocus() == null) {
                // With no focused view there is nothing to show input for, so the soft input is
                // toggled forcibly instead.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // peekDecorView does not create the decor; if the window has none yet, there is
            // nothing to hide.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inM.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void requestFocusAndShowKeyboard(final View view) {
        if (view != null) {
            view.requestFocus();
        }
        // The 200ms delay lets the focus request take effect; if the given view still lacks focus
        // then, no keyboard is shown.
        getMainHandler().postDelayed(() -> {
            if (view == null || view.isFocused()) {// 未指定view，或者已经聚焦
                toggleKeyboard(true);
            }
        }, 200);// 排队获取焦点延迟显示键盘

    }

    @Override
    public void onBackPressed() {
        toggleKeyboard(false);
        try {
            clearFragmentState();
            // Exceptions from restoring fragment state or from the default back handling are
            // swallowed; the back animation still runs afterwards.
            super.onBackPressed();
        } catch (Exception ignored) {
        }
        AppUtils.overrideBackAnim(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        Logger.getInstance().debug("ui", "activity: " + getClass().getSimpleName() + " onCreate()");
        // EventBus rejects a subscriber class with no @Subscribe method, and onSuperLogout
        // provides one; the registration is removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getInstance().debug("ui", "activity: " + getClass().getSimpleName() + " onDestroy()");
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    public void onOtherBackPressed() {
        toggleKeyboard(false);
        try {
            clearFragmentState();
            super.onBackPressed();
        } catch (Exception ignored) {
        }
        // Same as onBackPressed, but closes with no transition animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 登出时关闭当前界面(登录界面和首页除外)
     */
    @Subscribe
    public void onSuperLogout(LogoutEvent event) {
        // Matching is by substring of the simple class name: LoginActivity and any class whose
        // name contains MainActivity stay open, while SettingsActivity would finish.
        if (event.isLogout() && !getClass().getSimpleName().contains("MainActivity") && !getClass().getSimpleName().contains("LoginActivity")) {
            finish();
        }
    }

    public void showKeyboard(View clickView, boolean show) {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            inputManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        // Hiding needs an attached view; without a window token nothing happens.
        if (clickView != null && clickView.getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(clickView.getWindowToken(), 0);
        }
    }
}
