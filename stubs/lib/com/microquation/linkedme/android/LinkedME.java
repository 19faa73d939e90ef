package com.microquation.linkedme.android;

import android.content.Context;

/**
 * Plain stand-in for the LinkedME deep-link SDK (a link service that no registry serves); here
 * only its start-up, one instance whose settings go nowhere: no link server exists here.
 */
public class LinkedME {
    private static LinkedME instance;

    /**
     * Context and key are ignored here; the SDK starts up with them.
     */
    public static synchronized LinkedME getInstance(Context context, String key) {
        return getInstance();
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public void setImmediate(boolean immediate) {
    }

    public void setPrivacyStatus(boolean agreed) {
    }

    public void setHandleActivity(String activityClassName) {
    }
}
