package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SuperRecyclerView (com.supercwn.superrecycleview:superlibrary is not served by any
 * registry): a RecyclerView that shows its rows. Pulling down at the top asks its LoadingListener to
 * refresh, and scrolling to the last row asks it to load more, each once until the matching
 * complete call. It draws no refresh header or load-more footer, so the progress styles and the
 * arrow are not shown.
 */
public class SuperRecyclerView extends RecyclerView {
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private LoadingListener loadingListener;
    private float pullStartY = -1;

    public SuperRecyclerView(Context context) {
        super(context);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowRoad(boolean arrow) {
    }

    public void completeRefresh() {
        refreshing = false;
    }

    public void completeLoadMore() {
        loadingMore = false;
    }

    /** No more pages: load-more stops until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullStartY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && pullStartY >= 0) {
            float pulled = e.getY() - pullStartY;
            pullStartY = -1;
            if (pulled > getResources().getDisplayMetrics().density * 60 && refreshEnabled && !refreshing
                    && loadingListener != null) {
                refreshing = true;
                noMore = false;
                loadingListener.onRefresh();
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && !loadingMore && !refreshing && !noMore
                && loadingListener != null && !canScrollVertically(1) && getAdapter() != null
                && getAdapter().getItemCount() > 0) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
