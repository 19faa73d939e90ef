/*
 * Robolectric test of the picture viewer. It builds an invisible overlay holding a backdrop, a
 * horizontal RecyclerViewPager and a counter, then hands them with an ImagePreviewAdapter to
 * PhotoZoomInstant. The pager's page-change listener updates the viewer's position and the counter
 * text. Showing two PNG files written to the cache directory must make the overlay and counter
 * visible at 1/2, showing the first picture's real width. Scrolling to the second page must update
 * the counter and the viewer position and show the second width.
 */
package app.image.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvenia.gk.view.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.media.PhotoZoomInstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The quote picture viewer (PhotoZoomInstant over ImagePreviewAdapter in a RecyclerViewPager), put
 * together as SecondQuoteActivity.initPhotoPager does.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewAdapterTest {

    @Test
    public void opensOnTwoPicturesAtTheFirstWithItsCounterAndPagesToTheSecond() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout overlay = new FrameLayout(activity);
        View backdrop = new View(activity);
        RecyclerViewPager pager = new RecyclerViewPager(activity);
        TextView counter = new TextView(activity);
        overlay.addView(backdrop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.addView(counter);
        // Starts hidden, so the later visibility check shows that the viewer itself revealed the
        // overlay.
        overlay.setVisibility(View.INVISIBLE);
        activity.setContentView(overlay);

        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty; the pictures arrive only through showWithMode.
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(activity, new ArrayList<>());
        pager.setAdapter(adapter);
        PhotoZoomInstant viewer = new PhotoZoomInstant();
        viewer.init(activity, adapter, pager, overlay, counter, backdrop);
        pager.addOnPageChangedListener((oldPosition, newPosition) -> {
            viewer.setPosition(newPosition);
            // The counter is 1-based: newPosition 1 of two items reads 2/2.
            counter.setText((newPosition + 1) + "/" + adapter.getItemCount());
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The two files differ in width, 40 and 60, so each page can be told apart by what its
        // view read.
        viewer.showWithMode(Arrays.asList(picture(activity, "a.png", 40, 30), picture(activity, "b.png", 60, 20)),
                0, Collections.singletonList(new Rect(10, 10, 110, 110)), 1, 50, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("1/2", counter.getText().toString());
        assertEquals(40, shownWidth(pager, 0));

        // The listener fires only once the scroll settles. The counter and position are therefore
        // checked after shownWidth has pumped the looper.
        pager.smoothScrollToPosition(1);
        assertEquals(60, shownWidth(pager, 1));
        assertEquals("2/2", counter.getText().toString());
        assertEquals(1, viewer.position);
    }

    private static String picture(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getPath();
    }

    /** The width of the picture the page at position shows, once its view has read the file. */
    private static int shownWidth(RecyclerViewPager pager, int position) throws InterruptedException {
        // Polls up to 500 rounds. Each round advances the main looper 20 ms and sleeps 10 ms,
        // because the width is reported only after the view has read the file, which needs both
        // looper time and real time. A result of 0 means the picture never showed.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            ImagePreviewAdapter.ImageHolder holder = (ImagePreviewAdapter.ImageHolder) pager.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.imageView.getSWidth() > 0) return holder.imageView.getSWidth();
            Thread.sleep(10);
        }
        return 0;
    }
}
