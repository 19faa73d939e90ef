package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test support: finds a view by the text it shows, e.g. a dialog button that has no id. */
public class Views {

    /** The first TextView (or Button) under view whose text equals text, or null. */
    public static View findByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
