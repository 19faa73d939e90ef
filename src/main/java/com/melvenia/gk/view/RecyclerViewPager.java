/*
 * Turns a RecyclerView into a pager by attaching a PagerSnapHelper in the constructor and asking
 * that helper which child it snapped to each time scrolling comes to rest. currentPosition is the
 * shared state. scrollToPosition writes it directly. onScrollStateChanged compares the snapped
 * child's adapter position with it, updates it, then calls every listener with the old and new
 * positions.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that settles on one page at a time and tells its listeners when a scroll has
 * brought another page in. scrollToPosition jumps to a page without telling them.
 */
public class RecyclerViewPager extends RecyclerView {

    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0, so if the pager first settles on page 0, no listener is told.
     */
    public int currentPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        // Recorded before the jump, so an idle state that follows finds the same page and stays
        // silent.
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll that has come to rest is judged. Without a layout manager the snap helper
        // has nothing to search.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) return;
        View page = snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        if (position == NO_POSITION || position == currentPosition) return;
        int oldPosition = currentPosition;
        currentPosition = position;
        // Iterates over a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnPageChangedListener listener : new ArrayList<>(pageChangedListeners)) {
            listener.onPageChanged(oldPosition, position);
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}
