/*
 * Robolectric test that binds CheckItemAdapter to four check items in a SuperRecyclerView and
 * reads each row's views. It checks three things. A row's result icon follows the item's value.
 * The brand row shows its value text with the icon hidden. Selecting a row that is still unchecked
 * starts an animation on its icon, while the other rows stay still.
 */
package app.check.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvenia.gk.R;
import com.melvenia.gk.check.bean.CheckReportBean;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The auto check's progress list: one row per check item, the running one spinning. */
@RunWith(RobolectricTestRunner.class)
public class CheckItemAdapterTest {

    @Test
    public void rowsShowTheirResultsAndTheSelectedUncheckedRowSpins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuperRecyclerView list = new SuperRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CheckItemAdapter adapter = new CheckItemAdapter(activity, new ArrayList<>(List.of(
                item("品牌", "Xiaomi"), item("屏幕", "正常"), item("麦克风", "未检测"), item("扬声器", "异常"))));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Running the main looper lets the list lay out, so its four child rows exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, list.getChildCount());
        TextView brandValue = list.getChildAt(0).findViewById(R.id.tv_value);
        assertEquals("品牌", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Xiaomi", brandValue.getText().toString());
        assertEquals(View.VISIBLE, brandValue.getVisibility());
        // The brand row shows its value as text only, so its result icon is gone.
        assertEquals(View.GONE, result(list, 0).getVisibility());
        assertEquals(R.mipmap.ico_correct, shadowOf(result(list, 1).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ico_auto_check_wait, shadowOf(result(list, 2).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ico_fault, shadowOf(result(list, 3).getDrawable()).getCreatedFromResId());
        // Before any selection no icon animates, not even the one still waiting.
        assertNull(result(list, 2).getAnimation());

        // Row 2 is the one whose item is still unchecked. The idle that follows lets the rebind
        // happen before its icon is inspected.
        adapter.setSelectedPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result(list, 2).getAnimation());
        // The passed row gets no animation, even after the selection changes.
        assertNull(result(list, 1).getAnimation());
    }

    private static ImageView result(SuperRecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_result);
    }

    private static CheckReportBean item(String name, String value) {
        CheckReportBean bean = new CheckReportBean();
        bean.setName(name);
        bean.setValue(value);
        return bean;
    }
}
