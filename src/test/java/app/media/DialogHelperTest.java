/*
 * Robolectric tests of the DialogHelper singleton. The first shows a two-button dialog and finds
 * its texts and confirm button in the window; confirming must run the listener and close the
 * dialog. The second registers the test on the default EventBus to capture DialogCancelEvent. Back
 * must leave the non-cancelable loading dialog open with no event, while back on the cancelable
 * one closes it and posts an event whose isCancel is true.
 */
package app.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.withText;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.melvenia.gk.bean.DialogCancelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    /**
     * JUnit creates a test instance per method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private DialogCancelEvent received;

    @Subscribe
    public void onDialogCancel(DialogCancelEvent event) {
        received = event;
    }

    @Test
    public void twoButtonDialogConfirmRunsTheListenerAndCloses() {
        boolean[] confirmed = {false};
        DialogHelper.getInstance().showTwoButtonDialog(activity, "提示", "删除这条记录？", "取消", "删除",
                null, v -> confirmed[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        assertTrue(withText(decor, "提示") != null && withText(decor, "删除这条记录？") != null);

        withText(decor, "删除").performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backCancelsOnlyTheCancelableLoadingDialogAndPostsTheEvent() {
        EventBus.getDefault().register(this);
        try {
            DialogHelper.getInstance().showLoadingNonCancelable(activity);
            Dialog fixed = DialogHelper.getInstance().loadingDialog;
            fixed.onBackPressed();
            // Idling lets any posted dismiss or event delivery run before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fixed.isShowing());
            assertNull(received);
            // Dismissed first, so the second show does not start with the fixed dialog still open.
            DialogHelper.getInstance().dismissLoading();

            DialogHelper.getInstance().showLoading(activity);
            Dialog loading = DialogHelper.getInstance().loadingDialog;
            assertTrue(loading.isShowing());
            loading.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loading.isShowing());
            assertTrue(received.isCancel());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
