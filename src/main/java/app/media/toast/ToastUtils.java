/*
 * Routes showShort and showLong through one shared ToastHandler together with the current
 * interceptor; a handler given to init is used, otherwise the first show builds one from its
 * context.
 */
package app.media.toast;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import app.media.toast.compat.ToastHandler;

/**
 * Short and long toasts. Before init they are shown through a handler made from the caller's
 * context.
 */
public class ToastUtils {
    private static ToastHandler handler;
    private static ToastInterceptor interceptor = new ToastInterceptor();

    public static void init(Application application, ToastHandler toastHandler) {
        handler = toastHandler;
    }

    public static void setInterceptor(ToastInterceptor toastInterceptor) {
        // The new interceptor applies to every toast shown after this call.
        interceptor = toastInterceptor;
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Synchronized, so two first calls at once create only one handler.
     */
    private static synchronized void show(Context context, CharSequence text, int duration) {
        if (handler == null) {
            // ToastHandler keeps only the application context, so the caller's activity is not
            // held.
            handler = new ToastHandler(context);
        }
        handler.show(text, duration, interceptor);
    }
}
