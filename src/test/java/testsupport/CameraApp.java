/*
 * Plays the camera app for a capture intent that the code under test sent: it checks the action
 * and writes the bitmap as a PNG into the EXTRA_OUTPUT URI, where the app then finds its photo.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;

/** Test support: the camera app, which writes its photo to the capture intent's EXTRA_OUTPUT through the content resolver. */
public class CameraApp {

    public static void takePhoto(Intent capture, Bitmap photo) throws IOException {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Try-with-resources closes the stream, so the whole PNG is written before the app reads
        // it.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
