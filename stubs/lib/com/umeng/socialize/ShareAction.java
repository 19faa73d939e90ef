package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Plain stand-in for the Umeng share SDK's ShareAction (a share service that no registry serves):
 * it collects what is to be shared; share() hands it to no platform, keeps it as the last share
 * (what a test sees of it) and reports the result to the listener.
 */
public class ShareAction {
    /** The last share handed to share(). */
    public static ShareAction lastShared;

    private final Activity activity;
    public SHARE_MEDIA platform;
    private UMShareListener listener;
    public String text;
    /** A UMImage or UMWeb. */
    public Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    /**
     * Here share always reports success at once, never onError or onCancel, unlike the SDK, which
     * passes the content to the platform's app.
     */
    public void share() {
        lastShared = this;
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
