/*
 * Forwards debug and info messages to android.util.Log under the caller's tag, through one shared
 * instance that getInstance creates on first call and synchronizes so only one is made.
 */
package app.media;

import android.util.Log;

/**
 * The app's log, in the system log.
 */
public class Logger {
    private static Logger instance;

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
