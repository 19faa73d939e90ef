/*
 * Converts between px, dp and sp, rounding each result half up to an int, and reads screen,
 * window, status-bar and content sizes from a Context or Activity. Callers use one shared instance
 * from getInstance. That instance holds a DisplayMetrics which the activity-size and screen-width
 * methods refill on every call and getMetrics hands out. The four unit conversions return 0 for a
 * null context, while the height readers require a non-null one.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtil {

    /**
     * Shared buffer refilled by getActivityHeight, getActivityWidth and getScreenWidth. getMetrics
     * returns this same object, so its values change on the next such call and stay at their
     * defaults until one runs.
     */
    public DisplayMetrics metrics = null;

    public static DisplayUtil instance = null;

    /**
     * Lazily creates the shared instance on first use; later calls return that same instance.
     */
    public static DisplayUtil getInstance() {

        if (instance == null) {

            instance = new DisplayUtil();
        }
        return instance;
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Divides by density and rounds half up. For example, 45 px at density 3.0 gives 15 + 0.5 =
     * 15.5, truncated to 15.
     */
    public int pxToDp(Context context, float pxValue) {

        if (context == null) {
            return 0;
        }
        final float scale = getDensity(context);
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies by density before rounding. For example, 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, so 28.
     */
    public int dpToPx(Context context, float dpValue) {

        if (context == null) {
            return 0;
        }
        final float scale = getDensity(context);
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font size setting. For example, 14 sp at
     * scaledDensity 3.3 gives 46.2 + 0.5 = 46.7, so 46.
     */
    public int spToPx(Context context, float spValue) {

        if (context == null) {
            return 0;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int pxToSp(Context context, float pxValue) {

        if (context == null) {
            return 0;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Height of the activity's default display as reported by getMetrics, written into the shared
     * metrics buffer.
     */
    public int getActivityHeight(Activity activity) {

        if (activity == null) {
            return 0;
        }
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getActivityWidth(Activity activity) {

        if (activity == null) {
            return 0;
        }
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    // Only an Activity context can report the window width; any other context yields 0
    public int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    public DisplayMetrics getMetrics() {
        if (metrics == null) {
            metrics = new DisplayMetrics();
        }
        return metrics;
    }

    // Difference between the real display height and the usable window height
    public int getContentHeight(Context context) {
        return getRealScreenHeight(context) - getWindowHeight(context);
    }

    /**
     * Top edge of the activity's content view relative to its parent; it reads 0 until that view
     * has been laid out.
     */
    public int getContentTop(Activity activity) {
        Window window = activity.getWindow();
        return window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    // Full display height including system decorations, read via reflection
    public int getRealScreenHeight(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        int realHeight = 0;
        // If the reflective lookup or call fails, the stack trace is printed and 0 is returned.
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realMetrics);
            realHeight = realMetrics.heightPixels;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return realHeight;
    }

    /**
     * getMetrics reports the area available to the app, which can be smaller than the
     * getRealMetrics height used above.
     */
    public int getWindowHeight(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics windowMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(windowMetrics);

        return windowMetrics.heightPixels;
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {

            // Looks up the platform dimension by name; an id of 0 means it was not found, and 0 is
            // returned.
            int resourceId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources()
                        .getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Reads the resource metrics, so unlike getScreenWidth it works with any Context.
     */
    public int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Same formula as ratioRound. For example, 7 / 2 = 3.5, and 3.5 + 0.5 = 4.0, so 4.
     */
    public int divideRound(float source, float factor) {
        return (int) ((source / factor) + 0.5f);
    }

    /**
     * Same formula as multiplyRound. For example, 3 * 1.5 = 4.5, and 4.5 + 0.5 = 5.0, so 5.
     */
    public int scaleRound(float source, float factor) {
        return (int) ((source * factor) + 0.5f);
    }

    public int ratioRound(float source, float ratio) {
        return (int) ((source / ratio) + 0.5f);
    }

    public int multiplyRound(float source, float factor) {
        return (int) ((source * factor) + 0.5f);
    }

    /**
     * Takes 85% of the shorter screen side, so the width is the same in portrait and landscape.
     * For example, 1080 x 2340 gives 1080 * 0.85 = 918.
     */
    public int getDialogWidth(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        double width = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) (width * 0.85);
    }
}
