/*
 * Sets an activity's status bar through its window: setStatusBar lets content draw under a
 * transparent bar, setLightMode switches to dark icons, and setStatusBarColor paints the bar from
 * a color resource.
 */
package app.media;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * The status bar's look. Screens draw under a transparent status bar and keep their own header
 * below it (AppUtils.getStatusBarHeight, or fitsSystemWindows in the layout).
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The flags are ORed into the current ones so flags set earlier, such as the light flag,
        // survive; LAYOUT_STABLE keeps the insets steady.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A later setStatusBarColor call replaces this transparency.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons, for light headers. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
