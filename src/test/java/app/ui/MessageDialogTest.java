/*
 * Builds a two-button MessageDialog on a bare Robolectric activity and checks three things: its
 * title, message and positive text land in the inflated layout, the single-button view stays
 * hidden, and a positive tap runs the listener and closes the dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melvenia.gk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MessageDialog inflated from the aapt-compiled base_dialog_alert layout. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void twoButtonDialogShowsItsTextsAndRunsThePositiveListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the click, since a local captured by a lambda
        // must be effectively final.
        final boolean[] clicked = {false};
        MessageDialog dialog = new MessageDialog.Builder(activity)
                .setTitle("标题").setMessage("内容")
                .setPositiveText("确定").setNegativeText("取消")
                .setPositiveListener(d -> clicked[0] = true)
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The positive text is expected in the view whose id is cancel.
        TextView positive = dialog.findViewById(R.id.cancel);
        assertEquals("确定", positive.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.single_button).getVisibility());

        positive.performClick();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
