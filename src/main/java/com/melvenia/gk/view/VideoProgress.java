/*
 * Custom-drawn horizontal bar holding one clamped percentage. setProgress stores it and asks for a
 * redraw. onDraw paints a translucent full-size background, then an opaque fill proportional to
 * the percentage.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar of the restart test's recording: a grey track filled from the left with red over
 * the percent that setProgress sets.
 */
public class VideoProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress the part recorded, 0 (empty) to 100 (full)
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 draws full and -5 draws empty.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x55FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFF4412);
        // Dividing by 100f keeps the fraction: on a 300-pixel-wide view, progress 42 fills to
        // x=126.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
