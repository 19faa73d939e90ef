/*
 * Abstract base for a page built from a layout id that also holds its adapter, context, fragment
 * and position. createView inflates getLayoutId() and then calls initView, so subclasses can look
 * up children with findView there; bindData fills the page afterwards. isFirst and isLast compare
 * the stored index with the adapter's item count.
 */
package app.image.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melvenia.gk.common.adapter.TAdapter;

public abstract class BasePage implements PageLifecycle {

    public View rootView;
    public TAdapter adapter;
    public Context context;
    public Fragment fragment;
    public int index;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void bindData(Object data);

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        return (T) this.rootView.findViewById(resId);
    }

    public TAdapter getAdapter() {
        return adapter;
    }

    /**
     * Inflates with no parent, so rootView stays null until this runs, and findView called before
     * it fails.
     */
    public View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(getLayoutId(), null);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    public void onDestroy() {

    }

    public boolean isFirst() {
        return index == 0;
    }

    /**
     * With an adapter count of 5, only index 4 counts as last. The adapter must be set before this
     * is called.
     */
    public boolean isLast() {
        return index == adapter.getCount() - 1;
    }

    public boolean isAdapterMutable() {
        return adapter.isMutable();
    }

    public void setAdapter(TAdapter adapter) {
        this.adapter = adapter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
