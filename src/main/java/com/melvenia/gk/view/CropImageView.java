package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.media.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Image view with a crop frame that has the output aspect ratio and is centered with CROP_PADDING
 * on its tighter side. The image is kept covering the frame, and the framed area is scaled to
 * outputWidth x outputHeight.
 */
public class CropImageView extends MultiTouchZoomableImageView {

    /**
     * Default padding to create around cropping area.
     */
    public final static int CROP_PADDING = 50;

    /**
     * Stores the cropping rectangle within image view coordinates.
     */
    public Rect cropRect;

    /**
     * Paint object used to draw the drop shadow around the cropping area.
     */
    public Paint shadePaint;

    /**
     * Paint object used to draw the rectangle around the cropping area.
     */
    public Paint borderPaint;

    /**
     * A helper rectangle object used to draw the shading around the cropping area.
     */
    public Rect shadeRect;

    /**
     * Output size of the cropped image.
     */
    public int outputWidth;
    public int outputHeight;

    public CropImageView(Context context) {
        super(context);
        initPaints(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }
    /**
     * Gets the coordinates for the cropping area based on the view width, height, and padding values.
     */

    @Override
    public Rect computeCropRect() {
        // Null means no frame. Every method below treats a null cropRect as "no cropping".
        if(outputWidth <= 0 || outputHeight <= 0 ) return null;

        int width = getWidth();
        int height = getHeight();
        Rect crop = null;
        // If the output is relatively wider than the view, fit the width less padding and center
        // vertically; otherwise fit the height. Example: a 1080x1920 view with 600x400 output
        // gives width 980, height 653, top 633, so the frame is (50, 633, 1030, 1286).
        if( (float)outputHeight/outputWidth < (float)height/width ){
            width = width-CROP_PADDING * 2;
            height = outputHeight * width / outputWidth;
            int cropTop = (getHeight()-height)/2;
            crop = new Rect(CROP_PADDING, cropTop, width + CROP_PADDING, cropTop + height);
        }
        else{
            height = height-CROP_PADDING * 2;
            width = outputWidth * height / outputHeight;
            int cropLeft = (getWidth()-width)/2;
            crop = new Rect(cropLeft,CROP_PADDING, cropLeft+width,height + CROP_PADDING);
        }

        return crop;
    }

    /**
     * Initializes the paint objects used to draw the overlay and border
     */
    public void initPaints(Context context) {
        // Paint object used to draw the dark overlay area surrounding the cropping area.
        shadePaint = new Paint();
        // An alpha of 153 of 255 darkens the area outside the frame to about 60% black.
        shadePaint.setColor(Color.argb(153, 0, 0, 0));

        // Paint object used to draw the gray border around the cropping area.
        borderPaint = new Paint();
        borderPaint.setColor(Color.rgb(153, 153, 153));

        // Create the helper rectangle
        shadeRect = new Rect();

        cropMode = true;
    }

    private Bitmap getCroppedBitmap() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) return null;

        // Without a frame the whole unscaled bitmap is returned, so callers compare it with
        // displayedBitmap before recycling.
        if(cropRect == null) return bitmap;

        Matrix viewMatrix = getImageViewMatrix();
        float tx = getMatrixValue(viewMatrix, Matrix.MTRANS_X);
        float ty = getMatrixValue(viewMatrix, Matrix.MTRANS_Y);

        // Only the X scale is read, so this assumes a uniform scale and no rotation in the view
        // matrix.
        float scale = getMatrixValue(viewMatrix, Matrix.MSCALE_X);

        // This inverts view = bitmap * scale + translate to get bitmap pixels.
        int x = (int) ((cropRect.left - tx) / scale);
        int y = (int) ((cropRect.top - ty) / scale);

        int width = (int) (cropRect.width() / scale);
        int height = (int) (cropRect.height() / scale);

        // Clamp to the bitmap when the frame reaches past the image edges.
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (width > bitmap.getWidth() - x ) width = bitmap.getWidth() -x;
        if (height > bitmap.getHeight() - y) height = bitmap.getHeight() -y;

        // 按输出分辨率裁剪
        float outRatio = ((float)outputHeight)/outputWidth;
        float inpRatio = ((float)height)/width;

        // Trim back to the output ratio, which clamping and int truncation can change. Example:
        // with 600x400 output (ratio 0.667) and a clamped 900x700 area (0.778), height becomes
        // 600.
        if(outRatio<inpRatio){
            height = (int) (width * outRatio);
        }
        else {
            width = (int) (height/outRatio);
        }

        // 缩放至输出分辨率
        Matrix scaleMatrix = new Matrix();
        // outputScale maps width exactly to outputWidth. Height follows through the ratio, within
        // rounding.
        float outputScale = ((float)outputWidth)/width;
        scaleMatrix.setScale(outputScale,outputScale);

        Bitmap cropped = null;
        try {
            // Bitmap.createBitmap may return the source bitmap itself. Any exception here yields
            // null.
            cropped = Bitmap.createBitmap(bitmap, x, y, width, height, scaleMatrix, false);
        } catch (Exception e) {
            cropped = null;
        }
        return cropped;
    }

    /**
     * This only stores the size. cropRect is recomputed in onLayout only when the layout changes,
     * so call this before the first layout.
     */
    public void setOutput(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(changed){
            cropRect = computeCropRect();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Hands the current frame to the superclass. Before the first layout it is null.
        super.setImageBitmap(bitmap, cropRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);

        if (displayedBitmap == null) return handled; // is an initialized bitmap present?
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // While flinging, test without animating and stop the fling as soon as an image
                // edge enters the frame. Otherwise slide back with animation.
                if (isFlinging()) {
                    if(clampImageToCrop(false)){
                        stopFling();
                    }
                } else {
                    clampImageToCrop(true);
                }
                break;
        }
        return handled;
    }

    @Override
    public void onImageSettled() {
        clampImageToCrop(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Border first, then four shade bands. Top and bottom span the full width, while left and
        // right span only the frame height, so no area is darkened twice.
        if(cropRect != null) {

            // 裁剪框边界
            canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, borderPaint);
            canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, borderPaint);
            canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, borderPaint);
            canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, borderPaint);

            // Top shadow rectangle
            shadeRect.set(0, 0, getRight(), cropRect.top);
            canvas.drawRect(shadeRect, shadePaint);

            // Left shadow rectangle (middle)
            shadeRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
            canvas.drawRect(shadeRect, shadePaint);

            // Right shadow rectangle (middle)
            shadeRect.set(cropRect.right, cropRect.top, getRight(), cropRect.bottom);
            canvas.drawRect(shadeRect, shadePaint);

            // Bottom shadow rectangle
            shadeRect.set(0, cropRect.bottom, getRight(), getBottom());
            canvas.drawRect(shadeRect, shadePaint);
        }
    }

    /**
     * Returns true when an image edge lies inside the frame on either axis. The shift puts that
     * edge back on the frame edge. If the image is narrower than the frame on an axis, the left or
     * top edge wins. With animate false, nothing moves.
     */
    public boolean clampImageToCrop(boolean animate) {
        if (displayedBitmap == null) return false;
        if(cropRect == null) return false;

        boolean animationStarted = false;

        // Map the bitmap corners into view coordinates
        Matrix matrix = getImageViewMatrix();
        float[] topLeft = {0, 0};
        float[] bottomRight = {displayedBitmap.getWidth(), displayedBitmap.getHeight()};
        BaseZoomableImageView.mapPoint(matrix, topLeft);
        BaseZoomableImageView.mapPoint(matrix, bottomRight);

        float translate_left = 0;
        float translate_top = 0;

        // Check horizontal edges
        if (topLeft[0] > cropRect.left) {
            translate_left = cropRect.left - topLeft[0];
            animationStarted = true;
        } else if (bottomRight[0] < cropRect.right) {
            translate_left = cropRect.right - bottomRight[0];
            animationStarted = true;
        }

        // Check vertical edges
        if (topLeft[1] > cropRect.top) {
            translate_top = cropRect.top - topLeft[1];
            animationStarted = true;
        } else if (bottomRight[1] < cropRect.bottom) {
            translate_top = cropRect.bottom - bottomRight[1];
            animationStarted = true;
        }
        if (animate && animationStarted) {
            animateTranslate(translate_left, translate_top, 200);
        }

        return animationStarted;
    }

    /**
     * Moves the image only when it lies entirely outside the frame on an axis, bringing its far
     * edge onto the near frame edge. Partial overlap is left unchanged.
     */
    @Override
    public void animateToCropBounds(boolean doVertical, boolean doHorizontal, boolean animate) {

        // If no bitmap is set, abort the operation.
        if (displayedBitmap == null) return;
        if(cropRect == null){
            invalidate();
            return;
        }
        // Calculate matrix
        Matrix matrix = getImageViewMatrix();
        float[] topLeft = {0, 0};
        float[] bottomRight = {displayedBitmap.getWidth(), displayedBitmap.getHeight()};
        BaseZoomableImageView.mapPoint(matrix, topLeft);
        BaseZoomableImageView.mapPoint(matrix, bottomRight);

        // calculate the top-left and bottom-right corners of the bitmap within the view coordinates
        float top_left_x = topLeft[0];
        float top_left_y = topLeft[1];
        float bottom_right_x = bottomRight[0];
        float bottom_right_y = bottomRight[1];

        // Calculate the animation toX and toY values also if animating
        float toX = 0, toY = 0;


        if (doVertical) {
            // If the top edge is below the crop area, align it to the crop bottom
            if (top_left_y > cropRect.bottom) {
                toY = cropRect.bottom - top_left_y;
                // If the bottom edge is above the crop area, align it to the crop top
            } else if (bottom_right_y < cropRect.top) {
                toY = cropRect.top - bottom_right_y;
            } else {  // do nothing, image overlaps the crop area vertically
                toY = 0;
            }
        }

        if (doHorizontal) {
            // If the left edge is right of the crop area, align it to the crop right
            if (top_left_x > cropRect.right) {
                toX = cropRect.right - top_left_x;
                // If the right edge is left of the crop area, align it to the crop left
            } else if (bottom_right_x < cropRect.left) {
                toX = cropRect.left - bottom_right_x;
            } else {  // do nothing, image overlaps the crop area horizontally
                toX = 0;
            }
        }

        // Update the matrix according to calculations above
        postTranslate(toX, toY);

        // perform the animation if enabled
        if (animate) {
            // The matrix has already moved, so the animation runs from -offset to 0. The image
            // therefore appears to slide from its old place.
            Animation anim = new TranslateAnimation(-toX, 0, -toY, 0);
            anim.setStartTime(SystemClock.elapsedRealtime());
            anim.setDuration(250);
            setAnimation(anim);
        }

        // set the updated matrix
        setImageMatrix(getImageViewMatrix());
    }

    public boolean saveCroppedImage(String path) {
        Bitmap croppedBitmap = getCroppedBitmap();
        // Recycling is requested only when the result is a new bitmap, not the displayed one.
        return BitmapHelper.getInstance().saveBitmap( croppedBitmap, path, croppedBitmap != displayedBitmap ) ;
    }

    public byte[] getCroppedImage() {
        Bitmap croppedBitmap = getCroppedBitmap();
        if( croppedBitmap == null ) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90. The source is recycled afterwards unless it is the
        // displayed bitmap.
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        if( croppedBitmap != displayedBitmap ) croppedBitmap.recycle();

        byte[] bytes =  baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
