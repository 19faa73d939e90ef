/*
 * Turns the many arguments of a one-shot dialog into MessageDialog.Builder calls and returns the
 * Dialog that the builder's show gives back. Callers keep that Dialog so they can check isShowing
 * or change it later.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Builds and shows a MessageDialog from one call. The texts, colours and listeners come in pairs,
 * positive first: the positive button is the view with id cancel, the negative one the view with
 * id ok (see MessageDialog.DialogParams.apply).
 */
public class DialogBuilder {

    /**
     * Callers pass "1" for type and "" for tag and extra; none of the three changes the dialog.
     */
    public static Dialog buildDialog(String type, Context context, View customView, String tag, String extra,
                                     CharSequence title, CharSequence message,
                                     CharSequence positiveText, CharSequence negativeText,
                                     String positiveColor, String negativeColor,
                                     MessageDialog.ButtonClickListener positiveListener,
                                     MessageDialog.ButtonClickListener negativeListener) {
        // Each side's text, colour and listener go to the builder together, and the chain ends in
        // show. customView may be null, as DeepCheckActivity passes it.
        return new MessageDialog.Builder(context)
                .setCustomView(customView)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveText)
                .setPositiveColor(positiveColor)
                .setPositiveListener(positiveListener)
                .setNegativeText(negativeText)
                .setNegativeColor(negativeColor)
                .setNegativeListener(negativeListener)
                .show();
    }
}
