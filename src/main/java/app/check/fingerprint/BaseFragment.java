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
 * exists and only while getUserVisibleHint() returns true.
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
        // lazyLoad is also reached from setUserVisibleHint, which may come before onViewCreated has
        // built the view. The load is skipped then and retried from onViewCreated.
        if (!viewCreated) {
            return;
        }
        // onLazyLoad runs on every call where getUserVisibleHint() is true, not just the first, so it
        // must tolerate repeats. dataLoaded only decides whether onRevisible runs when
        // getUserVisibleHint() is false.
        if (getUserVisibleHint()) {
            onLazyLoad();
            dataLoaded = true;
        } else if (dataLoaded) {
            onRevisible();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are cleared so a recreated view starts with a fresh load instead of going to
        // onRevisible.
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // This is set after initView and before lazyLoad, so the load sees the bound view.
        // initData always runs after lazyLoad.
        viewCreated = true;
        lazyLoad();
        initData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        if (!progressEnabled || progressDialog == null) {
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
        // The network check runs even when a dialog is already showing or getActivity() is
        // finishing.
        NetworkUtils.isNetworkAvailable(getActivity());
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        // Skipped only when getActivity() is finishing. A null getActivity() does not stop the
        // dialog from being shown.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        // The dialog has an empty title and message, is indeterminate, and the user can cancel it.
        progressDialog = ProgressDialog.show(getContext(), "", "", false, true);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
