/*
 * Builds the toast with the application context on the main looper, at once when called on the
 * main thread and posted there otherwise; the interceptor checks each toast just before it shows.
 */
package app.media.toast.compat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.media.toast.ToastInterceptor;

/**
 * Shows toasts on the main thread, from any thread.
 */
public class ToastHandler extends Handler {
    private final Context context;

    public ToastHandler(Context context) {
        super(Looper.getMainLooper());
        // The application context lets a handler kept in a static field avoid holding an activity.
        this.context = context.getApplicationContext();
    }

    public void show(CharSequence text, int duration, ToastInterceptor interceptor) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(context, text, duration);
            if (!interceptor.shouldBlock(toast, text)) {
                toast.show();
            }
        };
        // Running inline on the main thread keeps those toasts in call order without a trip
        // through the queue.
        if (Looper.myLooper() == getLooper()) {
            show.run();
        } else {
            post(show);
        }
    }
}
