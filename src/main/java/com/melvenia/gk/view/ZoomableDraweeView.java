/*
 * Adds pinch zoom and drag panning to a SimpleDraweeView through one Matrix, which onDraw applies
 * to the canvas before the normal drawing. Each touch event is fed to a ScaleGestureDetector and a
 * GestureDetector. Their callbacks post a scale or translation onto the matrix, then keepInView
 * clamps it and marks the gesture as moved. onTouchEvent uses that flag to send the base view a
 * cancel, and it tells the parent not to intercept while the picture is zoomed or touched by more
 * than one finger.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose picture can be pinched up to MAX_SCALE times larger and dragged about
 * while larger; reset() puts it back. A tap or a long press that moved nothing reaches the view's
 * click listeners as usual.
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    public static final float MAX_SCALE = 3f;

    /**
     * Only ever scaled uniformly and translated, so its X scale stands for the whole zoom level.
     */
    public final Matrix zoomMatrix = new Matrix();
    public final float[] matrixValues = new float[9];
    public ScaleGestureDetector scaleDetector;
    public GestureDetector dragDetector;
    /** Set once the current touch has zoomed or dragged, so it ends without a click. */
    public boolean moved;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the resulting zoom to the range 1..MAX_SCALE and turns it back into a
                // relative factor. At scale 2.5 a pinch factor of 1.6 would give 4, so the factor
                // applied is 3/2.5 = 1.2.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // At 1x the picture fills the view, so the drag is not consumed and stays an
                // ordinary swipe.
                if (getScale() <= 1f) return false;
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }
        });
    }

    public float getScale() {
        zoomMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Moves the enlarged picture back so that it still covers the whole view.
     */
    private void keepInView() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(bounds);
        // The view rectangle mapped through the matrix gives the picture's area. A positive left
        // edge means a gap, so the picture shifts left by that amount; otherwise any gap on the
        // right is closed. Example: width 100 at scale 2 panned to left=-150 has right=50, so
        // dx=50.
        float dx = bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
        float dy = bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
        zoomMatrix.postTranslate(dx, dy);
        moved = true;
        invalidate();
    }

    public void reset() {
        zoomMatrix.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each new gesture starts unmoved, so a plain tap can still click.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) moved = false;
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        boolean zoomed = getScale() > 1f;
        // While enlarged, a drag moves the picture rather than the pager around it.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        // Once the gesture has zoomed or panned, the base view gets a cancel instead of the real
        // event, so its pressed state and any pending click or long press are dropped. The copied
        // event is recycled after use.
        if (moved) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // While zoomed, the touch is claimed even if the base view ignores it, so the rest of the
        // gesture keeps arriving here.
        return super.onTouchEvent(event) || zoomed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
