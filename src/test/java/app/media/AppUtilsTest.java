/*
 * Robolectric tests of AppUtils helpers. The first checks that a saved UserInfoBean is what
 * findUser and getToken read, until switching the host to release clears it. The second checks
 * that addCommonParams keeps the caller's entries and adds a platform string plus a 32-character
 * device id that stays the same across calls. The third checks that the user-agreement link in a
 * protocol text opens H5Activity on the configured host.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.common.activity.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.net.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedUserIsFoundUpdatedAndClearedBySwitchingHost() {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setToken("t1");
        user.save();
        assertEquals("u1", AppUtils.findUser().getUserId());

        // findUser reads back the stored record, so saving the found bean updates the same user.
        UserInfoBean found = AppUtils.findUser();
        found.setToken("t2");
        found.save();
        assertEquals("t2", AppUtils.getToken());

        // Switching host with the last argument true drops the stored user. After that the token
        // reads as the string "0", not null.
        AppConfig.switchHost(context, AppConfig.RELEASE_NET, true);
        assertNull(AppUtils.findUser());
        assertEquals("0", AppUtils.getToken());
    }

    @Test
    public void commonParamsCarryPlatformAndOneDeviceId() {
        // A null map is accepted and still comes back filled with the common entries.
        Map<String, String> first = AppUtils.addCommonParams(context, null);
        assertTrue(first.get("platform").startsWith("Android V1.1.6 "));
        assertEquals(32, first.get("device").length());

        Map<String, String> params = new HashMap<>();
        params.put("phone", "123");
        Map<String, String> second = AppUtils.addCommonParams(context, params);
        assertEquals("123", second.get("phone"));
        assertEquals(first.get("device"), second.get("device"));
    }

    @Test
    public void protocolSpanOpensTheUserAgreementOfTheConfiguredHost() {
        // The host is set first so the agreement URL is built from it.
        AppConfig.apiHost = "http://localhost:8080";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String tip = "登录即表示同意《用户协议》和《隐私政策》";
        SpannableString text = AppUtils.buildProtocolLinkedText(activity, tip);
        // One character past the opening bracket lands inside the agreement's span, and the first
        // span found there is clicked.
        int at = tip.indexOf("《用户协议》") + 1;
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(new TextView(activity));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity page = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        assertEquals("http://localhost:8080/gk_user_protocol.html", shadowOf(page.wbView).getLastLoadedUrl());
    }
}
