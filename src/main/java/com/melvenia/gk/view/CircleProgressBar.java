/*
 * Holds only the swept angle; each draw recomputes the stroke and oval from the current size, so a
 * resize needs no extra handling.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring of the automatic check: a grey track with a white arc drawn clockwise from the
 * top over the swept angle that update sets.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int sweepDegrees;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param degrees the arc to draw, 0 (empty) to 360 (full ring)
     */
    public void update(int degrees) {
        // Clamps the angle, so 400 draws the full 360 and -5 draws no arc.
        sweepDegrees = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        // Insets the oval by half the stroke so the ring's outer edge meets the view's bounds.
        float inset = stroke / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, sweepDegrees, false, paint);
    }
}
