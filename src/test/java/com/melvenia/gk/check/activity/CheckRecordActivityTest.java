/*
 * Robolectric tests for the check-record screen, run against the fake backend from BackendRule and
 * opened through Screens. Each test signs in and seeds reports, then opens the activity and waits
 * on the main looper until the list or tip text settles. Offline is simulated by clearing the
 * shadow ConnectivityManager's active network and later restoring the saved one.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Store;
import testsupport.BackendRule;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CheckRecordActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    /**
     * Opens the activity with no extra data passed to show.
     */
    private CheckRecordActivity open() {
        return screens.show(CheckRecordActivity.class, null);
    }

    @Test
    public void signedInUsersRecordsComeTenAPageNewestFirst() {
        Store.User user = backend.signIn();
        Store.User other;
        // The other user is added while holding the store's monitor.
        synchronized (backend.server.store) {
            other = backend.server.store.addUser(false);
        }
        // The assertions expect ids in save order: this report takes 1, and the user's twelve take
        // 2 through 13, so it must never appear in the user's list.
        backend.saveReport(other, "860000000000001");
        for (int i = 0; i < 12; i++) {
            backend.saveReport(user, "860000000000002");
        }

        CheckRecordActivity activity = open();
        idleUntil(() -> activity.adapter.getItemCount() == 10);
        // Newest first means the first row is the last save, id 13.
        assertEquals("13", activity.adapter.data.get(0).getId());

        activity.onLoadMore();
        idleUntil(() -> activity.adapter.getItemCount() == 12);
        // The second page adds only the two oldest rows, so row 11 is id 2.
        assertEquals("2", activity.adapter.data.get(11).getId());
        assertEquals(View.VISIBLE, activity.srvRecord.getVisibility());
    }

    @Test
    public void offlineShowsTheNetworkTipAndTappingItLoadsOnceOnline() {
        backend.signIn();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);

        CheckRecordActivity activity = open();
        // Checked without idling, so the offline tip must already be shown once the screen opens.
        assertEquals(View.VISIBLE, activity.rlEmpty.getVisibility());
        assertEquals(activity.getString(R.string.network_error), activity.tvTip.getText().toString());

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.rlEmpty.performClick();
        // No reports were saved, so a successful reload turns the tip into no_record.
        idleUntil(() -> activity.getString(R.string.no_record).equals(activity.tvTip.getText().toString()));
    }

    @Test
    public void loadMoreTriedOfflineIsTriedAgainOnceOnline() {
        Store.User user = backend.signIn();
        for (int i = 0; i < 12; i++) {
            backend.saveReport(user, "860000000000002");
        }
        CheckRecordActivity activity = open();
        idleUntil(() -> activity.adapter.getItemCount() == 10);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // This scroll happens offline and must not load; the next one, online, must add the last
        // two rows.
        scrollToTheEnd(activity);
        shadowOf(manager).setActiveNetworkInfo(online);
        scrollToTheEnd(activity);
        idleUntil(() -> activity.adapter.getItemCount() == 12);
    }

    /** The user scrolls to the last row and lets go: the list asks for more there. */
    private static void scrollToTheEnd(CheckRecordActivity activity) {
        activity.srvRecord.scrollToPosition(activity.adapter.getItemCount() - 1);
        // Lets the scroll lay out before the idle state is reported.
        shadowOf(Looper.getMainLooper()).idle();
        activity.srvRecord.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
