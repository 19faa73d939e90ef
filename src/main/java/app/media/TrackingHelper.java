/*
 * Offers init and start hooks for usage tracking; both bodies are empty, so calling them does
 * nothing.
 */
package app.media;

import android.app.Application;

/**
 * Plain stand-in for the app's usage tracking (an analytics service, not rebuilt here): tracking
 * starts, and nothing is recorded or sent.
 */
public class TrackingHelper {
    public static void init(Application application) {
    }

    public static void start() {
    }
}
