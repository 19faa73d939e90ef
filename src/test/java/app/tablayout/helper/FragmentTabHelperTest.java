/*
 * Robolectric test that gives FragmentTabHelper three empty fragments in the activity's content
 * container. After the looper runs, only the current tab may have a visible view: first index 0,
 * then index 2 after setCurrentTab. getCurrentFragment must then return that fragment.
 */
package app.tablayout.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvenia.gk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabHelperTest {

    @Test
    public void showsOnlyTheChosenTab() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ArrayList<Fragment> tabs = new ArrayList<>(Arrays.asList(new Fragment(R.layout.item_empty),
                new Fragment(R.layout.item_empty), new Fragment(R.layout.item_empty)));
        FragmentTabHelper helper = new FragmentTabHelper(screen.get().getSupportFragmentManager(), android.R.id.content, tabs);
        // Fragment transactions are committed through the main looper, so it is idled before any
        // fragment view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.get(0).requireView().getVisibility());
        // The other tabs are added too but hidden, so their views exist and report GONE.
        assertEquals(View.GONE, tabs.get(2).requireView().getVisibility());

        helper.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.get(0).requireView().getVisibility());
        assertEquals(View.GONE, tabs.get(1).requireView().getVisibility());
        assertEquals(View.VISIBLE, tabs.get(2).requireView().getVisibility());
        assertEquals(tabs.get(2), helper.getCurrentFragment());
        // Destroying the screen ends the fragments' lifecycle before the next test.
        screen.destroy();
    }
}
