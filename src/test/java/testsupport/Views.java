/*
 * Helpers for reading and tapping the view tree as a user does: a depth-first search for a
 * TextView by exact text, a click that also runs the main looper's pending work, and the latest
 * toast's text.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

/** Test support: what a user sees and taps. */
public class Views {

    /** The first TextView under view (itself included) that shows text, or null. */
    public static View withText(View view, String text) {
        // contentEquals compares characters, so styled text with the same characters matches. The
        // search is pre-order, so a parent comes before its children and earlier children before
        // later ones.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view and runs what it posted (ButterKnife's click debouncing ends on the main looper). */
    public static void click(View view) {
        view.performClick();
        // Idling right after the tap runs the work the click posted, so its effects are visible
        // when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, or null. */
    public static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
