package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SuperRecyclerView (com.supercwn.superrecycleview:superlibrary is not served by any
 * registry): a RecyclerView that shows its rows, with the pull-to-refresh and load-more switches.
 */
public class SuperRecyclerView extends RecyclerView {
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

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
}
