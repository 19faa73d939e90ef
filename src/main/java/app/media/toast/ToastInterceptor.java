/*
 * Default rule ToastHandler checks before showing: text that is null or empty is blocked;
 * subclasses override shouldBlock.
 */
package app.media.toast;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Decides whether a toast is shown; subclasses may add to the decision.
 */
public class ToastInterceptor {

    /** Empty text is blocked. */
    public boolean shouldBlock(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
