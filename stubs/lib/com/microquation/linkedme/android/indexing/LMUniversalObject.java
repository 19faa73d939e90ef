package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.microquation.linkedme.android.util.LinkProperties;

import java.util.TreeMap;

/**
 * Stand-in for the LinkedME SDK's shared content (a deep-link service that no registry serves).
 * With no link server here, generateShortUrl makes the link itself, at once: the properties' H5
 * page followed by a short code computed from the title and every property, so the same content
 * and properties always give the same link.
 */
public class LMUniversalObject {

    /** Told the link, or why none was made (error null on success). */
    public interface LinkCreateListener {
        void onLinkCreate(String url, String error);
    }

    private String title = "";

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Here the listener hears at once on the caller's thread, unlike the SDK, which asks its link
     * server first.
     */
    public void generateShortUrl(Context context, LinkProperties properties, LinkCreateListener listener) {
        if (properties == null || TextUtils.isEmpty(properties.getH5Url())) {
            listener.onLinkCreate(null, "no H5 page to link to");
            return;
        }
        String content = title + '|' + properties.getChannel() + '|' + properties.getFeature() + '|'
                + properties.getTags() + '|' + properties.getStage() + '|'
                + new TreeMap<>(properties.getControlParams());
        String code = Integer.toString(content.hashCode() & Integer.MAX_VALUE, 36);
        listener.onLinkCreate(Uri.parse(properties.getH5Url()).buildUpon().appendPath(code).build().toString(), null);
    }
}
