/*
 * Checks CropImageView's geometry on a 400×400 layout with a 100×100 output. The crop frame is a
 * centered 300×300 square. A 200×100 picture is scaled by 3 to 600×300 so that it covers the
 * frame, and it is centered. The first test drags the picture inside the frame and then advances
 * the main looper clock to see it settle back to the frame's edge. The second test checks the
 * initial mapping and that saving writes a file at the output size.
 */
package com.melvenia.gk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The avatar crop: the picture covers the crop frame, and the framed part is saved at the output size. */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    @Test
    public void aPictureDraggedIntoTheFrameSlidesBackToItsEdge() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setOutput(100, 100);
        view.layout(0, 0, 400, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

        // A 200 px drag to the right would move the picture's left edge from -100 to 100, past the
        // frame's left edge at 50.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 300, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 400, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 400, 200, 0));
        float[] left = {0, 0};
        view.getImageViewMatrix().mapPoints(left);
        // Right after the touch ends, the edge is still inside the frame. The return is animated
        // over time.
        assertTrue(left[0] > 50);

        // Advancing the main looper by 500 ms lets the animation finish, and the left edge then
        // rests on the frame edge at 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        left = new float[]{0, 0};
        view.getImageViewMatrix().mapPoints(left);
        assertEquals(50f, left[0], 0.5f);
    }

    @Test
    public void picturesCoverTheFrameAndTheFramedPartIsSavedAtTheOutputSize() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setOutput(100, 100);
        view.layout(0, 0, 400, 400);
        // The crop frame is a 300×300 square centered in the 400×400 view, leaving a 50 px margin
        // on every side.
        assertEquals(new Rect(50, 50, 350, 350), view.cropRect);

        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        float[] corners = {0, 0, 200, 100};
        view.getImageViewMatrix().mapPoints(corners);
        // With scale 3 the height of 100 becomes 300 and exactly fills the frame, from 50 to 350.
        // The width of 600 is centered on x 200, so it spans from -100 to 500.
        assertEquals(-100f, corners[0], 0.01f);
        assertEquals(50f, corners[1], 0.01f);
        assertEquals(500f, corners[2], 0.01f);
        assertEquals(350f, corners[3], 0.01f);

        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp/head.jpg").getPath();
        // The 300×300 framed region is written out scaled down to the 100×100 output.
        assertTrue(view.saveCroppedImage(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }
}
