/*
 * Covers the two entry activities for referral links. MiddleActivity, started with a
 * LinkProperties extra, saves the link's referee_code to preferences and finishes.
 * UriSchemeProcessActivity, started by a VIEW intent, starts WelcomeActivity with the incoming
 * flags and finishes. Each test destroys its controller at the end.
 */
package com.melvenia.gk.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.media.PrefsUtils;

/** LinkedME's referral link: the handle activity it starts, and the URI-scheme entry. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void middleActivityStoresTheLinksRefereeCodeForTheSignIn() {
        LinkProperties link = new LinkProperties();
        // The referee code rides in the link's control params, and the link goes in under the
        // extra key lmLinkProperties.
        link.getControlParams().put("referee_code", "10001");
        Intent intent = new Intent(app, MiddleActivity.class).putExtra("lmLinkProperties", link);
        ActivityController<MiddleActivity> screen = Robolectric.buildActivity(MiddleActivity.class, intent).setup();
        // The code lands in the referee_code preference, the same one LoginActivity uses to fill
        // its referee field.
        assertEquals("10001", PrefsUtils.getString(app, "referee_code"));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void uriSchemeEntryRelaunchesTheAppWithTheLinksFlagsAndFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<UriSchemeProcessActivity> screen = Robolectric.buildActivity(UriSchemeProcessActivity.class, link).setup();
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The class is named by string, so the test needs no import of WelcomeActivity.
        assertEquals("com.melvenia.gk.main.activity.WelcomeActivity", launch.getComponent().getClassName());
        // The flags are compared whole: the started intent must carry exactly NEW_TASK and nothing
        // more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
