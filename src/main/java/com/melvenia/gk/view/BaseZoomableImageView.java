/*
 * Keeps two matrices: baseMatrix, recomputed by fit whenever a bitmap is set or the layout
 * changes, and userMatrix, which drags, flings and subclass zooms post onto. Every change
 * recomposes both into the ImageView's matrix through getImageViewMatrix. A fling runs as a
 * Runnable stepped each animation frame from an OverScroller; a new touch cancels it without
 * settling, while its end or stopFling calls onImageSettled, which animates the picture back into
 * the view's bounds. Subclasses supply the crop frame by overriding computeCropRect.
 */
package com.melvenia.gk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * An ImageView that shows a bitmap through a matrix: fitted inside the view (in crop mode, made to
 * cover computeCropRect()), then moved by the user's drags and flings. When a fling has run out or
 * is stopped, onImageSettled() brings the picture back into place.
 */
public class BaseZoomableImageView extends ImageView {
    /**
     * Length in milliseconds of the settle animation that onImageSettled starts.
     */
    public static final int SETTLE_DURATION = 200;

    /**
     * The bitmap on show; null before setImageBitmap and after clear().
     */
    protected Bitmap displayedBitmap;
    /**
     * In crop mode the bitmap covers the crop rectangle instead of fitting inside the view.
     */
    public boolean cropMode;

    /** Fits the bitmap to the view or the crop rectangle. */
    protected final Matrix baseMatrix = new Matrix();
    /** The user's moves and zoom, in view coordinates, on top of baseMatrix. */
    protected final Matrix userMatrix = new Matrix();
    /**
     * Scratch array reused by getMatrixValue, so no array is made per call.
     */
    private final float[] matrixValues = new float[9];
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position at the previous fling step; the scroller reports totals from the fling's
     * start at 0,0, so each step translates by the difference.
     */
    private int flingX;
    private int flingY;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // Once the scroller has stopped, the picture is settled instead of another frame being
            // scheduled.
            if (!scroller.computeScrollOffset()) {
                onImageSettled();
                return;
            }
            postTranslate(scroller.getCurrX() - flingX, scroller.getCurrY() - flingY);
            flingX = scroller.getCurrX();
            flingY = scroller.getCurrY();
            postOnAnimation(this);
        }
    };

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new finger cancels a running fling without settling, so the drag starts from
                // wherever the picture is.
                removeCallbacks(flingStep);
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // The distances are previous minus current position, so they are negated to move
                // the picture with the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                flingX = 0;
                flingY = 0;
                // Unbounded limits mean the scroller never clips the fling; bringing the picture
                // back is left to onImageSettled.
                scroller.fling(0, 0, (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                postOnAnimation(flingStep);
                return true;
            }
        });
    }

    public static void mapPoint(Matrix matrix, float[] point) {
        matrix.mapPoints(point);
    }

    /**
     * index is one of the Matrix constants such as MSCALE_X.
     */
    public float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    /**
     * Bitmap to view coordinates: the fit, then the user's moves.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        // postConcat applies userMatrix after baseMatrix, so the user's moves are in view pixels
        // whatever the fit scale.
        matrix.postConcat(userMatrix);
        return matrix;
    }

    public Bitmap getImageBitmap() {
        return displayedBitmap;
    }

    /**
     * The frame the bitmap has to cover in crop mode; null for none.
     */
    public Rect computeCropRect() {
        return null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null);
    }

    /**
     * Shows bitmap fitted to crop, or to computeCropRect() when crop is null, with no moves of the
     * user's.
     */
    public void setImageBitmap(Bitmap bitmap, Rect crop) {
        displayedBitmap = bitmap;
        super.setImageBitmap(bitmap);
        // Moves made on the previous picture are dropped so the new one starts at its plain fit.
        userMatrix.reset();
        fit(crop != null ? crop : computeCropRect());
    }

    private void fit(Rect crop) {
        // Before the first layout the view has no size; onLayout calls fit again once it has one,
        // with computeCropRect() rather than a crop passed here.
        if (displayedBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float width = displayedBitmap.getWidth();
        float height = displayedBitmap.getHeight();
        RectF target = crop != null ? new RectF(crop) : new RectF(0, 0, getWidth(), getHeight());
        // The smaller ratio fits the whole bitmap inside, the larger one in crop mode covers the
        // target. Example: 1000 by 500 into 400 by 400 gives 0.4 fitted (400 by 200) and 0.8
        // covering (800 by 400).
        float scale = cropMode ? Math.max(target.width() / width, target.height() / height)
                : Math.min(target.width() / width, target.height() / height);
        baseMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the target's centre.
        baseMatrix.postTranslate(target.centerX() - width * scale / 2, target.centerY() - height * scale / 2);
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits only when size or position changed; userMatrix is kept, so earlier moves apply on
        // top of the new fit.
        if (changed) fit(computeCropRect());
    }

    public void postTranslate(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Moves the picture by dx, dy over durationMs.
     */
    public void animateTranslate(final float dx, final float dy, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        // Tracks the fraction already applied so each frame posts only the increment; the
        // increments sum to exactly dx, dy and combine with any other moves made meanwhile.
        final float[] done = {0f};
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            postTranslate((fraction - done[0]) * dx, (fraction - done[0]) * dy);
            done[0] = fraction;
        });
        animator.start();
    }

    public boolean isFlinging() {
        return !scroller.isFinished();
    }

    public void stopFling() {
        removeCallbacks(flingStep);
        scroller.forceFinished(true);
        onImageSettled();
    }

    public void onImageSettled() {
        animateToCropBounds(true, true, true);
    }

    /**
     * Brings the picture back into the view on the axes asked for: centred where it is smaller than
     * the view, with no gap at an edge where it is larger.
     */
    public void animateToCropBounds(boolean doVertical, boolean doHorizontal, boolean animate) {
        if (displayedBitmap == null) return;
        RectF bounds = new RectF(0, 0, displayedBitmap.getWidth(), displayedBitmap.getHeight());
        // The bitmap's bounds as currently drawn, in view coordinates.
        getImageViewMatrix().mapRect(bounds);
        float dx = doHorizontal ? shiftInto(bounds.left, bounds.right, getWidth()) : 0;
        float dy = doVertical ? shiftInto(bounds.top, bounds.bottom, getHeight()) : 0;
        if (animate) {
            animateTranslate(dx, dy, SETTLE_DURATION);
        } else {
            postTranslate(dx, dy);
        }
    }

    private static float shiftInto(float start, float end, int size) {
        // Example with a view 400 wide: a picture 300 wide starting at 20 moves by (400 - 300) / 2
        // - 20 = 30 to be centred; one 600 wide starting at 50 moves by -50; one 600 wide ending
        // at 350 moves right by 50.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        return Math.max(0, size - end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the gesture detector sees touches, and its answer decides whether the rest of a
        // gesture arrives; onDown always answers true.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Lets go of the bitmap (the screen is closing).
     */
    public void clear() {
        // Stops any fling first so no further step moves the picture after it is gone.
        removeCallbacks(flingStep);
        scroller.forceFinished(true);
        displayedBitmap = null;
        setImageDrawable(null);
    }
}
