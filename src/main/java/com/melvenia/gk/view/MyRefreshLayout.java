/*
 * Adds nothing to SwipeRefreshLayout; it has only the two-argument constructor that XML inflation
 * calls.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The home tab's pull to refresh: a SwipeRefreshLayout around the tab's scroll view.
 */
public class MyRefreshLayout extends SwipeRefreshLayout {

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
