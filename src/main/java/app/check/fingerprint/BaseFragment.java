package app.check.fingerprint;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.NetworkUtils;

/**
 * Subclasses supply the layout, view setup and data setup. onLazyLoad runs only after the view
 * exists and only while W() returns true.
 */
public abstract class BaseFragment extends Fragment {
    public ProgressDialog progressDialog;
    public Boolean progressEnabled = true;
    public boolean viewCreated;
    public boolean dataLoaded;

    public BaseFragment() {
        viewCreated = false;
        dataLoaded = false;
    }

    // 视图已创建后按可见状态加载数据
    private void lazyLoad() {
        // lazyLoad is also reached from c2, which may come before X0 has built the view. The load
        // is skipped then and retried from X0.
        if (!viewCreated) {
            return;
        }
        // onLazyLoad runs on every call where W() is true, not just the first, so it must tolerate
        // repeats. dataLoaded only decides whether onRevisible runs when W() is false.
        if (W()) {
            onLazyLoad();
            dataLoaded = true;
        } else if (dataLoaded) {
            onRevisible();
        }
    }

    @Override
    @Nullable
    public View D0(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void E0() {
        super.E0();
    }

    @Override
    public void G0() {
        super.G0();
        // Both flags are cleared so a recreated view starts with a fresh load instead of going to
        // onRevisible.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    @NonNull
    public LayoutInflater I0(@Nullable Bundle savedInstanceState) {
        return super.I0(savedInstanceState);
    }

    @Override
    public void L0(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.L0(context, attrs, savedInstanceState);
    }

    @Override
    public void T0() {
        super.T0();
    }

    @Override
    public void X0(View view, @Nullable Bundle savedInstanceState) {
        super.X0(view, savedInstanceState);
        initView(view);
        // This is set after initView and before lazyLoad, so the load sees the bound view.
        // initData always runs after lazyLoad.
        viewCreated = true;
        lazyLoad();
        initData();
    }

    @Override
    public void Y0(@Nullable Bundle savedInstanceState) {
        super.Y0(savedInstanceState);
    }


    @Override
    public void c2(boolean isVisibleToUser) {
        super.c2(isVisibleToUser);
        lazyLoad();
    }

    public abstract int getLayoutId();

    public abstract void initView(View parent);

    public abstract void initData();

    public void onLazyLoad() {
    }

    public void onRevisible() {
    }

    public void dismissProgress() {
        if (!progressEnabled) {
            return;
        }
        progressDialog.dismiss();
    }

    public void setProgressEnabled(Boolean enabled) {
        progressEnabled = enabled;
    }

    public void showProgress() {
        if (!progressEnabled) {
            return;
        }
        // The network check runs even when a dialog is already showing or n() is finishing.
        NetworkUtils.isNetworkAvailable(n());
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // Skipped only when n() is finishing. A null n() does not stop the dialog from being
        // shown.
        if (n() != null && n().isFinishing()) {
            return;
        }
        // The dialog has an empty title and message, is indeterminate, and the user can cancel it.
        progressDialog = ProgressDialog.show(u(), "", "", false, true);
    }

    @Override
    public void x0(Fragment childFragment) {
        super.x0(childFragment);
    }

    @Override
    public void z0(@Nullable Bundle savedInstanceState) {
        super.z0(savedInstanceState);
    }
}
