/*
 * A HorizontalScrollView with only the constructor that layout inflation uses, so it can be
 * declared in XML but adds no behaviour of its own.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The tab strip above WithdrawActivity's pager. The screen only binds it (stb_withdraw) and never
 * hands it the pager or any tab, so it is a plain scrolling strip.
 */
public class SlidingImgTabLayout extends HorizontalScrollView {

    public SlidingImgTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
