/*
 * Lazily created singleton for picture work. A URI is read whole into bytes and decoded twice:
 * first for bounds only, to choose a power-of-two sample size, then for real. This way a large
 * picture decodes at full size only when the caller asks for it. decodeFile does the same for a
 * path, with a limit set by the screen size. fixOrientation applies the EXIF rotation, and both
 * saveBitmap forms write JPEGs at one quality, the second also telling the media scanner.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pictures into bitmaps and bytes, turns them upright, and writes them as JPEG files.
 */
public class BitmapHelper {
    /**
     * Longest side of a share thumbnail at most, in pixels.
     */
    public static final int THUMB_SIZE = 150;
    /**
     * Used by both bitmapToBytes and saveBitmap, on JPEG's 0 to 100 scale.
     */
    public static final int JPEG_QUALITY = 90;

    private static BitmapHelper instance;

    public static synchronized BitmapHelper getInstance() {
        if (instance == null) {
            instance = new BitmapHelper();
        }
        return instance;
    }

    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency in the bitmap is lost in the bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /**
     * The bytes behind a content: or file: URI; null when it can't be read.
     */
    public byte[] uriToBytes(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            // Both I/O errors and runtime failures from the resolver end up here, so callers only
            // need to check for null.
            return null;
        }
    }

    public Bitmap getBitmap(Context context, Uri uri) {
        // With Integer.MAX_VALUE as the limit, the sample size stays 1 and the picture decodes at
        // full size.
        return decodeBytes(uriToBytes(context, uri), Integer.MAX_VALUE);
    }

    public Bitmap getThumbBitmap(Context context, Uri uri) {
        // Example: a 4000x3000 picture gets sample size 32, since 4000/16=250 is still over 150
        // but 4000/32=125 is not, so it decodes at about 125 pixels wide.
        return decodeBytes(uriToBytes(context, uri), THUMB_SIZE);
    }

    private static Bitmap decodeBytes(byte[] bytes, int maxSide) {
        if (bytes == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, maxSide);
        options.inJustDecodeBounds = false;
        // Bytes that aren't a picture leave outWidth and outHeight at -1, so the sample size stays
        // 1 and this second decode returns null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * The smallest power of two that brings the picture's longer side down to maxSide or less.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int maxSide) {
        int sampleSize = 1;
        // Integer division against maxSide: with 150, a 1000-pixel side goes 1000, 500, 250 and
        // 125, giving 8, and even a 151-pixel side already needs 2.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Decodes a picture file, shrunk by a power of two when its longer side is over twice the
     * screen's. Null when the file isn't a picture.
     */
    public Bitmap decodeFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Limit is twice the screen's longer side: on a 1080x2400 screen it is 4800, so a
        // 6000-pixel photo gets sample size 2 and decodes at 3000.
        options.inSampleSize = sampleSize(options, 2 * Math.max(metrics.widthPixels, metrics.heightPixels));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the bitmap decoded from path the way the file's EXIF orientation says. The bitmap itself
     * comes back when no turn is needed or the file has no EXIF data.
     */
    public Bitmap fixOrientation(String path, Bitmap bitmap) {
        if (bitmap == null) return null;
        int degrees;
        try {
            // Gives the clockwise turn the orientation tag calls for, 0 when the tag is absent.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return bitmap;
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Builds a new, filtered, rotated bitmap; the one passed in is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to path as a JPEG, making its folder when missing, and recycles it when
     * recycle is set. False when there is no bitmap or the file can't be written.
     */
    public boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null) return false;
        File file = new File(path);
        // path must have a folder part, since the parent file of a bare name is null.
        file.getParentFile().mkdirs();
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            saved = false;
        }
        // Recycles whether or not the write worked, so with recycle set the caller must not use
        // the bitmap afterwards.
        if (recycle) bitmap.recycle();
        return saved;
    }

    /**
     * Saves the bitmap as dir/fileName and has the media scanner add it to the gallery.
     */
    public boolean saveBitmap(Context context, Bitmap bitmap, String dir, String fileName) {
        String path = new File(dir, fileName).getPath();
        // recycle is false, so the caller's bitmap is still usable after saving.
        boolean saved = saveBitmap(bitmap, path, false);
        if (saved) {
            // The scan runs in the background with no callback, so the picture can show up in the
            // gallery only after this has returned true.
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        }
        return saved;
    }
}
