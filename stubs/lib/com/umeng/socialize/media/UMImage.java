package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Plain stand-in for the Umeng share SDK's image (share service not served): it holds its source. */
public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String urlOrPath) {
        source = urlOrPath;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        source = bytes;
    }
}
