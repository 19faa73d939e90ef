/*
 * Base class for the data of one share: its platform, text fields and image parameters. Subclasses
 * decide validity. hasImage and buildImage read params in the same fixed priority order, so the
 * image that hasImage reports is the one buildImage builds.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;

public abstract class ShareContent {
    /**
     * 微信分享内容
     */
    public Context context;
    public SharePlatform platform;

    public CharSequence title;
    public CharSequence text;
    public CharSequence url;
    public ShareParams params;

    /**
     * Checks the image sources in this order: resource id, path, url, bitmap, bytes. A resource id
     * of 0 counts as absent. params must be set, because it is read without a null check.
     */
    public boolean hasImage() {
        if (params.imageResId != 0) {
            return true;
        } else if (!TextUtils.isEmpty(params.imagePath)) {
            return true;
        } else if (!TextUtils.isEmpty(params.imageUrl)) {
            return true;
        } else if (params.imageBitmap != null) {
            return true;
        } else if (params.imageBytes != null) {
            return true;
        }
        return false;
    }

    public abstract boolean isValid();

    /**
     * Uses the first source present, in the same order as hasImage. With both a resource id and a
     * url set, only the resource id is used. Returns null when hasImage would return false.
     */
    public UMImage buildImage() {
        UMImage image = null;
        if (params.imageResId != 0) {
            image = new UMImage(context, params.imageResId);
        } else if (!TextUtils.isEmpty(params.imagePath)) {
            image = new UMImage(context, params.imagePath.toString());
        } else if (!TextUtils.isEmpty(params.imageUrl)) {
            image = new UMImage(context, params.imageUrl.toString());
        } else if (params.imageBitmap != null) {
            image = new UMImage(context, params.imageBitmap);
        } else if (params.imageBytes != null) {
            image = new UMImage(context, params.imageBytes);
        }
        return image;
    }

    /**
     * Setters return this for chaining. Any combination may be set, but only the highest-priority
     * source is shared.
     */
    public static class ShareParams {
        public Bitmap imageBitmap;
        public byte[] imageBytes;
        //分享图片的url
        public CharSequence imageUrl;
        //分享图片的资源id
        public int imageResId;
        //分享图片的路径
        public CharSequence imagePath;

        public ShareParams setImageBitmap(Bitmap imageBitmap) {
            this.imageBitmap = imageBitmap;
            return this;
        }

        public ShareParams setImageBytes(byte[] imageBytes) {
            this.imageBytes = imageBytes;
            return this;
        }

        public ShareParams setImageUrl(CharSequence imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareParams setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public ShareParams setImagePath(CharSequence imagePath) {
            this.imagePath = imagePath;
            return this;
        }
    }
}
