/*
 * Opens the navigation action sheet for a pair of coordinate strings and checks its title and its
 * two item rows. It then taps the first item and expects the sheet to be gone and a toast saying
 * that app is not installed.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.gk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.media.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    @Test
    public void navigationSheetRunsTheTappedItemAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showNavigationDialog(activity, "30.59", "114.30");
        // showNavigationDialog returns nothing, so the sheet is fetched as the most recent dialog
        // that Robolectric recorded.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("导航", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup items = sheet.findViewById(R.id.ll_items);
        assertEquals(2, items.getChildCount());

        TextView tencent = (TextView) items.getChildAt(0);
        assertEquals("腾讯地图", tencent.getText().toString());
        // Nothing is installed in this test's package manager, so the tap ends in the
        // not-installed toast checked below.
        tencent.performClick();
        assertFalse(sheet.isShowing());
        assertEquals("未安装腾讯地图", ShadowToast.getTextOfLatestToast());
    }
}
