/*
 * Exercises H5Activity with the title and url extras. Absolute URLs load unchanged, and paths
 * beginning with a slash are joined to AppConfig.apiHost, here the BackendRule server. The
 * WebViewClient sends tel: links to the dialer and loads other links in place. The close icon
 * walks back through history before finishing. Screens builds each activity, and WebView behaviour
 * is checked through ShadowWebView because no page is really rendered.
 */
package com.melvenia.gk.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melvenia.gk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.AppConfig;
import testsupport.BackendRule;
import testsupport.Screens;

/** The web page screen, started with the extras its openers (SpanHelper, MineActivity, …) give. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Screens screens = new Screens();

    private H5Activity open(String title, String url) {
        Intent intent = new Intent(app, H5Activity.class).putExtra("title", title).putExtra("url", url);
        // Screens.show builds the activity from the intent, so the test keeps no controller of its
        // own.
        return screens.show(H5Activity.class, intent);
    }

    @Test
    public void absoluteUrlLoadsAsGivenUnderTheGivenTitle() {
        H5Activity page = open("活动", "https://pages.example/h5/notice7.html");
        assertEquals("https://pages.example/h5/notice7.html", shadowOf(page.wbView).getLastLoadedUrl());
        assertEquals("活动", page.tvTitle.getText().toString());
    }

    @Test
    public void relativeUrlLoadsTheServersPageUnderTheApiHostAndTakesItsTitle() throws Exception {
        H5Activity page = open("用户协议", "/gk_user_protocol.html");
        String url = shadowOf(page.wbView).getLastLoadedUrl();
        // Together with the next assert, this shows the api host is the test server's URL.
        assertEquals(AppConfig.apiHost + "/gk_user_protocol.html", url);
        assertEquals(backend.server.url() + "/gk_user_protocol.html", url);
        // Fetching the URL directly shows the server answers with HTML whose title is the one the
        // page should later take.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        }

        // The shadow WebView loads nothing, so onPageFinished is called by hand to make the screen
        // hide its loading bar and take the page title.
        shadowOf(page.wbView).getWebViewClient().onPageFinished(page.wbView, url);
        assertEquals(View.GONE, page.loadingBar.getVisibility());
        // The title now comes from the WebView, replacing the one given in the extra.
        assertEquals(page.wbView.getTitle(), page.tvTitle.getText().toString());
    }

    @Test
    public void telLinksGoToTheDialerOtherLinksLoadInPlaceAndBackWalksTheHistory() {
        H5Activity page = open("客服热线", "https://pages.example/h5/hotline.html");
        ShadowWebView web = shadowOf(page.wbView);
        // true means the client handled the link itself, here by starting a dial intent.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.wbView, "tel:4008001234"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // A non-tel link is loaded in the same WebView.
        web.getWebViewClient().shouldOverrideUrlLoading(page.wbView, "https://pages.example/h5/more.html");
        assertEquals("https://pages.example/h5/more.html", web.getLastLoadedUrl());
        // Two history entries let the WebView go back, so the first close click goes back once
        // instead of finishing.
        web.pushEntryToHistory("https://pages.example/h5/hotline.html");
        web.pushEntryToHistory("https://pages.example/h5/more.html");
        page.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The second click finishes the screen, so one goBack left no history to walk.
        page.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
