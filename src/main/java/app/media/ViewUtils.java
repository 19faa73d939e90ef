/*
 * Sets a view's alpha through the wrapper from ViewTransformAnimation.attach when its isLegacySdk
 * flag is set, otherwise directly.
 */
package app.media;

import android.view.View;

/**
 * View property setters that also work before Honeycomb, where a View has no alpha of its own.
 */
public class ViewUtils {

    public static void setAlpha(View view, float alpha) {
        if (ViewTransformAnimation.isLegacySdk) {
            ViewTransformAnimation.attach(view).setAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }
}
