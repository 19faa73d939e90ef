/*
 * Tests MainActivity as started after screens.launch(), which leaves MainActivity's intent as the
 * app's next started activity. The tabs are clicked in turn to check that exactly one fragment is
 * visible and one label selected, and again after recreation. The server's notice dialog appears
 * on the first start only. A temporary user is fetched when none is stored. A token the server no
 * longer knows signs the user out to LoginActivity.
 */
package com.melvenia.gk.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.TempUserInfoBean;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.main.fragment.CheckFragment;
import com.melvenia.gk.main.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.media.AppUtils;
import backend.Store;
import testsupport.BackendRule;
import testsupport.MainLooper;
import testsupport.Screens;
import testsupport.Views;

/** MainActivity as a later start opens it from the launcher intent: tabs, notice, temporary user, sign-out on 401. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final BackendRule backend = new BackendRule();
    @Rule
    public final Screens screens = new Screens();

    private MainActivity openMain() throws Exception {
        // launch runs the start-up path; the intent it leaves behind is what MainActivity is built
        // from.
        screens.launch();
        return screens.show(MainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() throws Exception {
        MainActivity main = openMain();
        int[] tabs = {R.id.ll_manual_check, R.id.ll_auto_check, R.id.ll_check_report, R.id.ll_home_page};
        // Suppliers read the fields at check time, because a fragment may still be null before its
        // tab is first chosen.
        List<Supplier<Fragment>> fragments = Arrays.asList(() -> main.checkFragment, () -> main.autoCheckFragment,
                () -> main.checkReportFragment, () -> main.homeFragment);
        List<TextView> labels = Arrays.asList(main.tvManualCheck, main.tvAutoCheck, main.tvCheckReport, main.tvHome);
        for (int i = 0; i < tabs.length; i++) {
            Views.click(main.findViewById(tabs[i]));
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = fragments.get(j).get();
                // For tab i only fragment i may be visible and label i selected; a fragment not
                // yet created counts as not visible.
                assertEquals(i == j, fragment != null && fragment.isVisible());
                assertEquals(i == j, labels.get(j).isSelected());
            }
        }
    }

    @Test
    public void recreatedScreenKeepsOneFragmentATabAndShowsHome() throws Exception {
        screens.launch();
        // A controller is kept here so the activity can be recreated as after a configuration
        // change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The manual check tab is chosen before recreation, so the restored screen must still come
        // back showing home.
        Views.click(controller.get().findViewById(R.id.ll_manual_check));
        MainActivity main = controller.recreate().get();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Exactly one HomeFragment may exist: restored fragments must be reused, not added again
        // beside new ones.
        assertEquals(1, fragments.stream().filter(fragment -> fragment instanceof HomeFragment).count());
        assertEquals(Arrays.asList(main.homeFragment), fragments.stream().filter(Fragment::isVisible).collect(Collectors.toList()));
        Views.click(main.findViewById(R.id.ll_manual_check));
        // Choosing the tab after recreation must not add a second CheckFragment.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(fragment -> fragment instanceof CheckFragment).count());
        // This controller was built outside Screens, so the test tears it down itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void serversNoticeShowsOnceAndItsTapOpensThePage() throws Exception {
        openMain();
        // The notice comes from the server after start, so the test waits for a dialog to appear.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // Tapping the image must dismiss the dialog and open the notice page in H5Activity.
        Views.click(notice.findViewById(R.id.sdv_img));
        assertFalse(notice.isShowing());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.server.url() + "/h5/notice7.html", page.getStringExtra("url"));
        // The notice URL must be one the test server actually serves.
        assertEquals(200, ((HttpURLConnection) new URL(page.getStringExtra("url")).openConnection()).getResponseCode());

        openMain();
        // The second start gets a second of main-looper time; the latest dialog still being the
        // first notice means no new one was shown.
        MainLooper.waitFor(Duration.ofSeconds(1));
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void temporaryUserFromTheServerIsStoredWhenNoneWas() throws Exception {
        openMain();
        // No temporary user is stored at the start of this test, so MainActivity has to ask the
        // server for one.
        idleUntil(() -> AppUtils.findTempUser() != null);
        TempUserInfoBean temp = AppUtils.findTempUser();
        synchronized (backend.server.store) {
            Store.User user = backend.server.store.userByToken(temp.getToken());
            // The server's user for that token must be flagged temp, and its id must match the
            // stored one.
            assertTrue(user.temp);
            assertEquals(user.userId, temp.getUserId());
        }
    }

    @Test
    public void unknownTokenSignsTheUserOutToLogin() throws Exception {
        Store.User user = backend.signIn("13800138000");
        synchronized (backend.server.store) {
            // Replacing the token on the server makes the locally stored one unknown, so the next
            // authenticated request gets a 401.
            user.token = Store.newToken();
        }
        openMain();
        // Sign-out clears the local user; after that, the next started activity must be
        // LoginActivity.
        idleUntil(() -> AppUtils.findUser() == null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
