/*
 * Drives WelcomeActivity through Robolectric from the launcher intent and checks which screen it
 * starts next under three conditions: first use with network, first use offline, and a later start
 * once consent is stored. BackendRule.firstUse() sets up the first-use state and a test server,
 * and Screens launches activities and shows the screens they start. Each test reads started
 * activities from the application's shadow, so every nextScreen call consumes one intent, in start
 * order.
 */
package com.melvenia.gk.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;

import com.melvenia.gk.R;
import com.melvenia.gk.login.activity.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.media.PrefsUtils;
import testsupport.BackendRule;
import testsupport.Consent;
import testsupport.Screens;
import testsupport.Views;

/** The app's start from the launcher intent: the protocol at first use, the guide, the 2 s splash later. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The shared application: its shadow records every started activity, and its preferences hold
     * the first-use flag.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final BackendRule backend = BackendRule.firstUse();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Takes the oldest unread started intent and fails unless it targets expected. An empty queue
     * fails with a NullPointerException on getComponent rather than with an assertion.
     */
    private Intent nextScreen(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstUseAsksForConsentThenShowsTheServersGuideUpToItsStartButton() throws Exception {
        // The protocol dialog is up at once, yet nothing may start before it is confirmed, even
        // after sysParamBean has arrived from the server; waiting for it shows that the network
        // answer alone does not move on.
        WelcomeActivity welcome = (WelcomeActivity) screens.launch();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        idleUntil(() -> welcome.sysParamBean != null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Confirming writes the first-use flag, which reads back false against a default of true,
        // and then opens the guide.
        Views.click(protocol.findViewById(R.id.btn_confirm));
        assertFalse(PrefsUtils.getBoolean(app, "is_first_use", true));
        GuideActivity guide = screens.show(GuideActivity.class, nextScreen(GuideActivity.class));
        // The guide has three pages; the indicator shows and the start button stays hidden until
        // page index 2, the last one, where the two swap.
        assertEquals(3, guide.vpGuide.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.cpGuide.getVisibility());
        assertEquals(View.GONE, guide.btnStart.getVisibility());

        guide.vpGuide.setCurrentItem(2);
        assertEquals(View.GONE, guide.cpGuide.getVisibility());
        assertEquals(View.VISIBLE, guide.btnStart.getVisibility());
        Views.click(guide.btnStart);
        nextScreen(MainActivity.class);
    }

    @Test
    public void offlineFirstUseWaitsForTheConsent() throws Exception {
        // With no active network the guide is skipped, so after consent the main screen opens
        // directly.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screens.launch();
        assertNull(shadowOf(app).getNextStartedActivity());

        Views.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        nextScreen(MainActivity.class);
    }

    @Test
    public void laterStartOpensTheMainScreenAfterTwoSeconds() {
        // Consent is already stored, so no protocol dialog appears and nothing starts during
        // create, start and resume.
        Consent.agree();
        long start = SystemClock.uptimeMillis();
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, Screens.launcherIntent()).create().start().resume();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());

        // visible() lets the splash delay run; the uptime check shows that at least 2000 ms of
        // main-looper time passed before MainActivity was started.
        splash.visible();
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        MainActivity main = screens.show(MainActivity.class, nextScreen(MainActivity.class));
        // The splash is torn down before checking that the main screen opened on its home tab with
        // the home icon selected.
        splash.pause().stop().destroy();
        assertTrue(main.homeFragment.isVisible());
        assertTrue(main.ivHome.isSelected());
    }
}
