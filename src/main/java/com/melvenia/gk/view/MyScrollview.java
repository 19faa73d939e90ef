/*
 * Adds nothing to ScrollView and has only the constructor that XML inflation calls.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home tab's scroll view, inside its pull to refresh.
 */
public class MyScrollview extends ScrollView {

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
