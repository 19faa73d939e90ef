/*
 * Draws a text view whose left compound drawable and text are centred together as one block:
 * onDraw measures the text, adds the drawable's intrinsic width and the compound padding, then
 * shifts the canvas right by half the leftover width before the normal drawing runs.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends androidx.appcompat.widget.AppCompatTextView {
	
	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: view width 300, text 100, drawable 24, padding 8 gives a body of 132,
                // so the canvas moves right by 84 pixels.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);

	}
}
