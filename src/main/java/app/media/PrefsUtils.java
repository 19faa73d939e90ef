/*
 * Reads and writes settings in one private SharedPreferences file opened through the application
 * context; put picks boolean or text storage, so values must be read back with the getter that
 * matches that choice.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class PrefsUtils {
    private static final String FILE_NAME = "gk_prefs";

    private static SharedPreferences prefs(Context context) {
        // The application context makes every caller reach the same file whatever context it
        // holds.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A Boolean is stored as a boolean, anything else as its text; null removes the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers and other objects are stored as their text, so read them with getString and
            // parse them.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        editor.apply();
    }

    /** "" when the key holds no text. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
