package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Plain stand-in for the Umeng share SDK's image (share service not served): it holds its source,
 * its thumbnail and how it is to be compressed.
 */
public class UMImage {
    /** How a share compresses the image. */
    public enum CompressStyle {
        QUALITY
    }

    /** The resource id, URL or path, bitmap or bytes that it was made from. */
    public final Object source;
    public UMImage thumb;
    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;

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

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
