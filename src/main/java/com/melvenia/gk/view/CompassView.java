/*
 * Draws a fixed dial whose needle points up and shows the heading only through the view's rotation
 * property; onDraw never reads the angle. Ring and needle scale with the smaller half-side of the
 * view.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Compass dial: a ring with a needle whose red half marks north. setVal turns the whole dial so
 * that the needle keeps pointing north while the phone turns.
 */
public class CompassView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param degree the azimuth in degrees (0 = north, 90 = east)
     */
    public void setVal(float degree) {
        // Rotates about the view's pivot by minus the azimuth: facing east (90) turns the dial 90
        // degrees counter-clockwise, so the red tip points left, where north lies.
        setRotation(-degree);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Nine tenths of the smaller half-size leaves room for the stroke inside the bounds.
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 30);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        // Each half is a triangle from the centre line, a quarter of the radius wide in all, to a
        // tip at eight tenths of the radius.
        float half = radius / 8;
        drawHalfNeedle(canvas, cx, cy, half, cy - radius * 0.8f, Color.RED);
        drawHalfNeedle(canvas, cx, cy, half, cy + radius * 0.8f, Color.GRAY);
    }

    private void drawHalfNeedle(Canvas canvas, float cx, float cy, float half, float tipY, int color) {
        needle.reset();
        needle.moveTo(cx, tipY);
        needle.lineTo(cx - half, cy);
        needle.lineTo(cx + half, cy);
        needle.close();
        paint.setColor(color);
        canvas.drawPath(needle, paint);
    }
}
