/*
 * Hosts a swipe-gated Pager and a row of dots in one FrameLayout. setPages installs an adapter
 * that makes a fresh holder and view for each page built, and fills the dot row with one ImageView
 * per item. The page change listener and setPageIndicator both repaint the dots through markDot.
 * Auto-turning is a Runnable on a main-thread handler that reposts itself; the turning flag
 * survives detaching, so reattaching restarts it.
 */
package com.melvenia.gk.view.Banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.media.DisplayUtil;

/**
 * A banner: a ViewPager of pages, each made by a holder from one item, and a row of dots at the
 * bottom that marks the page shown. While turning, the next page comes every given interval, after
 * the last page the first.
 */
public class ConvenientBanner extends FrameLayout {

    /** Where the row of dots sits across the banner's bottom. */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL);

        final int gravity;

        PageIndicatorAlign(int gravity) {
            this.gravity = gravity;
        }
    }

    /** Makes the holder of a page. */
    public interface HolderCreator<T> {
        Holder<T> createHolder();
    }

    /** Makes a page's view and shows an item in it. */
    public interface Holder<T> {
        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }

    private final Pager pager;
    private final LinearLayout dots;
    /**
     * Bound to the main looper, so turn runs on the UI thread, where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The dot drawables: {not shown, shown}. */
    private int[] indicator;
    /**
     * Only stored and reported; clearing it also stops turning, but setting it starts nothing.
     */
    private boolean canLoop;
    /**
     * Whether turning was requested; it is kept through a detach so onAttachedToWindow can resume
     * it.
     */
    private boolean turning;
    private long turningMs;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter pages = pager.getAdapter();
            if (pages != null && pages.getCount() > 0) {
                // Wraps from the last page to the first: with 3 pages, page 2 goes to (2 + 1) % 3
                // = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.getCount());
            }
            // Reposts itself even when there are no pages, so the chain keeps running until
            // stopTurning or a detach removes it.
            handler.postDelayed(this, turningMs);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new Pager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dotsParams.bottomMargin = DisplayUtil.getInstance().dpToPx(context, 8);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** Whether a swipe turns the page. */
    public void setManualPageable(boolean manualPageable) {
        pager.pageable = manualPageable;
    }

    public void setPageIndicator(int[] indicator) {
        this.indicator = indicator;
        markDot(pager.getCurrentItem());
    }

    public void setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A banner that cannot loop stands still. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (!canLoop) {
            stopTurning();
        }
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void startTurning(long ms) {
        // Removing any pending turn first keeps a second call from running two chains at once.
        stopTurning();
        turning = true;
        turningMs = ms;
        handler.postDelayed(turn, ms);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            startTurning(turningMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so the handler no longer holds the detached view; the turning
        // flag stays set for reattaching.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** Shows one page per item, from the first, with a dot each. */
    public <T> ConvenientBanner setPages(HolderCreator<T> creator, List<T> items) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new holder for every page built, so no holder is shared between two pages.
                Holder<T> holder = creator.createHolder();
                View page = holder.createView(container.getContext());
                holder.updateUI(container.getContext(), position, items.get(position));
                container.addView(page);
                // The page view itself is returned as the key object, which isViewFromObject
                // compares by identity.
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        dots.removeAllViews();
        // The dots get no image here; markDot sets them, and only once setPageIndicator has
        // supplied the drawables.
        for (int i = 0; i < items.size(); i++) {
            ImageView dot = new ImageView(getContext());
            int gap = DisplayUtil.getInstance().dpToPx(getContext(), 3);
            dot.setPadding(gap, 0, gap, 0);
            dots.addView(dot);
        }
        // Marks the first dot to match the new adapter's first page.
        markDot(0);
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // Reads back the FrameLayout params set in the constructor, keeping the bottom gravity
        // while changing the horizontal one.
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = Gravity.BOTTOM | align.gravity;
        dots.setLayoutParams(params);
        return this;
    }

    private void markDot(int page) {
        if (indicator == null) {
            return;
        }
        // Index 1 of indicator is the shown dot and index 0 the rest; a page number past the last
        // dot leaves every dot unmarked.
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(indicator[i == page ? 1 : 0]);
        }
    }

    /** A ViewPager that a swipe turns only while pageable. */
    private static class Pager extends ViewPager {
        boolean pageable = true;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // While not pageable the pager neither intercepts nor handles touches, so swipes do
            // nothing, yet setCurrentItem from auto-turning still turns pages.
            return pageable && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return pageable && super.onTouchEvent(event);
        }
    }
}
