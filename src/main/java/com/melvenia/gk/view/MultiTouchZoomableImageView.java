/*
 * Feeds every touch to a scale detector before the base gesture handling, so pinching and dragging
 * can happen in one gesture. Zoom is posted onto userMatrix around the fingers' focus, and the end
 * of a pinch settles the picture back into bounds.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds two-finger zooming to BaseZoomableImageView: from the fitted size up to MAX_ZOOM times it.
 */
public class MultiTouchZoomableImageView extends BaseZoomableImageView {
    public static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;

    public MultiTouchZoomableImageView(Context context) {
        this(context, null);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The user's zoom is userMatrix's x scale, which starts at 1 after a new bitmap
                // because setImageBitmap resets the matrix.
                float zoom = getMatrixValue(userMatrix, Matrix.MSCALE_X);
                // Clamps the target zoom to 1 through MAX_ZOOM and posts only the ratio from the
                // present zoom. Example: zoom 3.5 with a pinch factor 1.5 targets 5.25, clamped to
                // 4, so factor is 4 / 3.5.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                animateToCropBounds(true, true, true);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
