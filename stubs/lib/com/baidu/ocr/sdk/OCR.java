package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu OCR SDK (text recognition is a cloud service that no registry serves).
 * It reads from the picture what a served package can read: the text of each barcode or QR code on
 * it (zxing; IMEI labels carry them), one word each; a picture without one, or one that can't be
 * read, gives the error. Results come on the main thread, as the SDK delivers them.
 */
public class OCR {
    private static OCR instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    /** No cloud sign-in is needed here: the token is granted at once. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // This stub never calls onError, unlike the SDK, which asks Baidu's server for the token
        // and can report a failure.
        mainHandler.post(() -> listener.onResult(new AccessToken()));
    }

    public void recognizeAccurateBasic(GeneralParams params, OnResultListener<GeneralResult> listener) {
        new Thread(() -> {
            Bitmap bitmap = params.getImageFile() == null ? null : BitmapFactory.decodeFile(params.getImageFile().getPath());
            if (bitmap == null) {
                mainHandler.post(() -> listener.onError(new OCRError("image can't be read")));
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // zxing tries the picture turned a quarter only when trying harder
            if (params.isDetectDirection()) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            List<WordSimple> words = new ArrayList<>();
            try {
                for (Result code : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(
                        new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)) {
                    words.add(new WordSimple(code.getText()));
                }
            } catch (NotFoundException e) {
                mainHandler.post(() -> listener.onError(new OCRError("no text found on the image")));
                return;
            }
            mainHandler.post(() -> listener.onResult(new GeneralResult(words)));
        }).start();
    }
}
