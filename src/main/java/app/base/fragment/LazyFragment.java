/*
 * Builds a fragment's view from a layout the subclass supplies, and runs the subclass's data
 * loading only after the view exists and the fragment has been told it is visible. onCreateView
 * inflates the layout, passes it to initView and sets viewReady. setUserVisibleHint records
 * visibleToUser. Both then call loadDataIfReady, so whichever of the two arrives second triggers
 * initData. Two helpers show or hide the soft keyboard through the activity's InputMethodManager.
 */
package app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment that defers initData until the view is built and the fragment is marked visible.
 * It runs at most once per instance, because nothing sets needLoad back to true.
 */
public abstract class LazyFragment extends Fragment {


    /**
     * Inflated root layout; it is null until onCreateView has run.
     */
    public View rootView;
    public boolean visibleToUser = false;
    public boolean viewReady = false;
    public boolean needLoad = true;

    /**
     * 判断该Fragment是否能够进行加载数据
     * 需要同时处于用户可见和视图init完成的状态
     */
    private void loadDataIfReady() {
        // All three flags must hold. For example, a true hint that arrives before onCreateView
        // finds viewReady false and does nothing, and onCreateView performs the load later.
        if (needLoad && visibleToUser && viewReady) {
            initData();
            // Cleared only after initData returns, so if initData throws, needLoad stays true and
            // the next trigger runs it again.
            needLoad = false;
        }
    }
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        // Set after initView, so initData never sees views that initView has not prepared yet.
        viewReady = true;
        loadDataIfReady();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a true hint can start the load; a false hint just records that the fragment is not
        // visible.
        if (isVisibleToUser){
            visibleToUser = true;
            loadDataIfReady();
        }else {
            visibleToUser = false;
        }
        // The superclass hears of the hint after the load attempt, so initData runs before the
        // Fragment's own hint state changes.
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * 控制键盘的状态
     *
     * @param view 隐藏键盘时使用其窗口的视图
     * @param state（true为显示，false为隐藏）
     */
    public void showOrHideKeyboard(View view, boolean state) {
        // Needs the fragment to be attached, since getActivity() is dereferenced directly.
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (state) {
            // Showing toggles the keyboard instead of forcing it open.
            imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            // Hiding needs a window token, so a null view or one not attached to a window makes
            // this a no-op.
            if (view == null || view.getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }


    /**
     * 控制键盘的状态
     *
     * @param state（true为显示，false为隐藏）
     */
    public void setKeyboardVisible(boolean state) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (state) {
            // With no focused view, showSoftInput has nothing to target, so the keyboard is
            // toggled with SHOW_FORCED instead.
            if (getActivity().getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getActivity().getCurrentFocus(), 0);
            }
        } else {
            // peekDecorView returns null while the window's decor has not been created, and then
            // nothing is hidden.
            View v = getActivity().getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /** Whether the view is built (initView has run), so its views may be used. */
    public boolean isReady() {
        return viewReady;
    }

    /**
     * 获取根布局Id
     */
    public abstract int getLayoutId();
    /**
     * Called from onCreateView with the freshly inflated root, before viewReady is set.
     */
    public abstract void initView(View rootView);
    /**
     * Called from loadDataIfReady, inside either onCreateView or setUserVisibleHint, whichever
     * completes the ready state.
     */
    public abstract void initData();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
}
