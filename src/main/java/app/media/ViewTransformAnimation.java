/*
 * Holds a set of view transform values (alpha, pivot, rotation, scale and translation) in a
 * zero-length animation that the view keeps applying, so a view can be moved, rotated and scaled
 * through an Animation. attach installs or reuses one instance per view. Each transform setter
 * saves the old bounds, stores the new value and invalidates the union of old and new bounds in
 * the parent. On each draw, applyTransformation copies alpha and rebuilds the matrix from the
 * fields through applyMatrix, which computeBounds also uses to predict the drawn area.
 */
package app.media;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {
    public final Camera camera = new Camera();

    public float alpha = 1;
    public boolean pivotSet;
    public float pivotX;
    public float pivotY;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float scaleX = 1;
    public float scaleY = 1;
    public float translationX;
    public float translationY;
    /**
     * Bounds from before the latest change, filled by captureBounds and merged into each
     * invalidation.
     */
    public final RectF lastBounds = new RectF();
    public final RectF tempRect = new RectF();

    /**
     * Scratch matrix for computeBounds, kept separate from the Transformation's matrix that
     * applyTransformation writes.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Weak, so the animation does not keep the view alive; each method that reads it checks for a
     * cleared reference.
     */
    public final WeakReference<View> viewRef;

    /**
     * True only on platform versions below Honeycomb, parsed from the SDK version string.
     */
    public static final boolean isLegacySdk = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    /**
     * One instance per view; it is reused as long as it is still the view's animation.
     */
    public static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<>();

    public ViewTransformAnimation(View view) {
        // Zero duration plus fill-after makes the single transformation persist, so the current
        // field values stay applied; the instance also installs itself as the view's animation.
        this.setDuration(0);
        this.setFillAfter(true);

        view.setAnimation(this);
        viewRef = new WeakReference<>(view);
    }

    /**
     * Wraps the specified view in a view animator.
     *
     * @param view View to wrap.
     * @return  An animator that wraps the view.
     */
    public static ViewTransformAnimation attach(View view) {
        ViewTransformAnimation viewAnimation = instances.get(view);
        // A cached instance is reused only while the view still has it as its animation. If
        // something replaced it, a new instance with default values is installed and cached.
        if (viewAnimation == null || viewAnimation != view.getAnimation()) {
            viewAnimation = new ViewTransformAnimation(view);
            instances.put(view, viewAnimation);
        }

        return viewAnimation;
    }

    /**
     * Ignores interpolatedTime, because the result depends only on the stored fields; nothing is
     * applied once the view is gone.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            Matrix m = t.getMatrix();
            this.applyMatrix(m, view);
        }
    }

    /**
     * Set the current view transform to the matrix.
     */
    private void applyMatrix(Matrix matrix, View view) {
        final float w = view.getWidth();
        final float h = view.getHeight();

        // Apply pivot points
        final float pX = pivotSet ? pivotX : w / 2;
        // With no explicit pivot the centre is used, e.g. 50,30 for a 100x60 view. Once either
        // pivot setter runs, both stored pivots are used, so an unset pivotY stays 0.
        final float pY = pivotSet ? pivotY : h / 2;
        float rX = rotationX;
        float rY = rotationY;
        float rZ = rotationZ;
        // Rotation comes first because camera.getMatrix replaces the matrix contents instead of
        // combining with them; save and restore leave the shared camera unchanged between calls.
        if (rX != 0 || rY != 0 || rZ != 0) {
            Camera camera = this.camera;
            camera.save();

            //Apply rotations
            camera.rotateX(rX);
            camera.rotateY(rY);
            // The Z rotation is negated, reversing the camera's direction for that axis.
            camera.rotateZ(-rZ);

            camera.getMatrix(matrix);
            camera.restore();

            // Apply pivot
            matrix.preTranslate(-pX, -pY);
            // The camera rotates around the origin, so shifting by minus the pivot before and plus
            // the pivot after makes the pivot the centre of rotation.
            matrix.postTranslate(pX, pY);
        }

        float sX = scaleX;
        float sY = scaleY;
        if (sX != 1 || sY != 1) {
            matrix.postScale(sX, sY);
            // postScale scales about the origin, and this offset moves the pivot back. For
            // example, w 100, pX 50 and sX 2 give sPX = -(0.5)(200-100) = -50, so x 50 is scaled
            // to 100 and returns to 50.
            final float sPX = -(pX / w) * ((w * sX) - w);
            final float sPY = -(pY / h) * ((h * sY) - h);
            matrix.postTranslate(sPX, sPY);
        }

        // Translation is added last, in view pixels, unaffected by scale or rotation.
        matrix.postTranslate(translationX, translationY);
    }

    /**
     * Compute the bounds of the view after the current transform is applied.
     *
     * @param rect Out bounds
     */
    private void computeBounds(RectF rect, View view) {
        rect.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix matrix = this.matrix;
        // Reset first because, when there is no rotation, applyMatrix only post-multiplies onto
        // whatever the matrix already holds.
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(rect);

        // Secondarily translate by the original x/y
        rect.offset(view.getLeft(), view.getTop());

        // Normalize rect
        if (rect.right < rect.left) {
            // Keeps left <= right and top <= bottom before the rect is merged and rounded for
            // invalidation.
            final float f = rect.left;
            rect.left = rect.right;
            rect.right = f;
        }
        if (rect.bottom < rect.top) {
            final float f = rect.top;
            rect.top = rect.bottom;
            rect.bottom = f;
        }
    }

    private void invalidateBounds() {
        final View view = viewRef.get();
        // Without a parent there is nothing to invalidate; the new value has still been stored by
        // the setter.
        if (view == null || view.getParent() == null)
            return;

        final RectF rect = tempRect;
        computeBounds(rect, view);
        // Merging with lastBounds makes the redraw cover both where the view was and where it is
        // now; floor and ceil round outward so partly covered pixels are included.
        rect.union(lastBounds);

        ((View) view.getParent()).invalidate(
                (int) Math.floor(rect.left),
                (int) Math.floor(rect.top),
                (int) Math.ceil(rect.right),
                (int) Math.ceil(rect.bottom));
    }

    /**
     * This is called before a value on the animation is updated. The computed bounds from before
     * applying this update must be available when invalidateBounds is called later, to ensure we
     * invalidate the entirety needed.
     */
    private void captureBounds() {
        View view = viewRef.get();
        if (view != null)
            computeBounds(lastBounds, view);
    }

    /*
        Animatable properties follow:
     */
    public void setScrollX(int x) {
        // Scroll values go straight to the view and are not part of the matrix or the bounds
        // tracking.
        View view = viewRef.get();
        if (view != null)
            view.scrollTo(x, view.getScrollY());
    }

    public void setScrollY(int y) {
        View view = viewRef.get();
        if (view != null)
            view.scrollTo(view.getScrollX(), y);
    }

    public void setTranslationX(float translationX) {
        // Each transform setter follows one order: captureBounds before the change, store, then
        // invalidateBounds. Storing first would lose the old area, leaving it undrawn. An equal
        // value returns without work.
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateBounds();
        }
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateBounds();
        }
    }

    public void setX(float x) {
        // Turns an absolute position into a translation from the layout position, and getX
        // reverses it; for example, with left 40, setX(100) stores translationX 60.
        View view = viewRef.get();
        if (view != null)
            setTranslationX(x - view.getLeft());
    }

    public void setY(float y) {
        View view = viewRef.get();
        if (view != null)
            setTranslationY(y - view.getTop());
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getScrollX() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    public int getScrollY() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getX() {
        View view = viewRef.get();
        return view == null ? 0 : translationX + view.getLeft();
    }

    public float getY() {
        View view = viewRef.get();
        return view == null ? 0 : translationY + view.getTop();
    }

    public void setAlpha(float alpha) {
        // Alpha does not change the drawn area, so no bounds are captured and only the view itself
        // is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;

            View view = viewRef.get();
            if (view != null)
                view.invalidate();
        }
    }

    public void setPivotX(float pivotX) {
        // The first pivot call always runs, even with a value equal to the stored one, because it
        // also switches from the centre default to the stored pivots.
        if (!pivotSet || this.pivotX != pivotX) {
            captureBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    public void setPivotY(float pivotY) {
        if (!pivotSet || this.pivotY != pivotY) {
            captureBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    public void setRotationZ(float rotationZ) {
        if (this.rotationZ != rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateBounds();
        }
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateBounds();
        }
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateBounds();
        }
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateBounds();
        }
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateBounds();
        }
    }
}
