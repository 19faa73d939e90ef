package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A camera picture as CropImageActivity reads it (decode, EXIF turn) and CropImageView saves it. */
@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {

    @Test
    public void decodesTurnsUprightAndSavesAPictureFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(source.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        BitmapHelper helper = BitmapHelper.getInstance();
        Bitmap decoded = helper.decodeFile(context, source.getPath());
        assertEquals(40, decoded.getWidth());
        Bitmap upright = helper.fixOrientation(source.getPath(), decoded);
        assertEquals(30, upright.getWidth());
        assertEquals(40, upright.getHeight());

        String saved = new File(context.getCacheDir(), "crop/out.jpg").getPath();
        assertTrue(helper.saveBitmap(upright, saved, false));
        Bitmap reread = BitmapFactory.decodeFile(saved);
        assertEquals(30, reread.getWidth());
        assertEquals(40, reread.getHeight());
    }
}
