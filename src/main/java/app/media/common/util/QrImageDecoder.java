/*
 * Loads the picture through BitmapHelper, copies its ARGB pixels into an array and has a zxing
 * MultiFormatReader, limited to QR codes and set to try harder, read the text.
 */
package app.media.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import app.media.BitmapHelper;

/**
 * Reads the QR code in a picture (a content: or file: URI), as the scanner's album button needs.
 */
public class QrImageDecoder {

    /** The code's text; null when the picture can't be read or holds no QR code. */
    public static String decode(Context context, String imageUri) {
        // A URI that BitmapHelper can't load gives null here and ends the decode.
        Bitmap bitmap = BitmapHelper.getInstance().getBitmap(context, Uri.parse(imageUri));
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000×1000 picture needs 1,000,000 ints, about 4 MB.
        int[] pixels = new int[width * height];
        // The stride equals the width, so the rows are packed back to back.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER trades speed for accuracy, which suits a single picture read once.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
