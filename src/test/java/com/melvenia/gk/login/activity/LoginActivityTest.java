/*
 * Signs in through LoginActivity against the BackendRule server. requestCode types a mobile, asks
 * for an SMS code and reads the code the server stored; the tests then submit it, submit a wrong
 * code, or log in without the protocol tick. The WeChat test installs a package named
 * com.tencent.mm and feeds a SendAuth response into WXEntryActivity, which completes the sign-in
 * with the referee from preferences. The last test shows a 401 for a stale token closing other
 * screens but not LoginActivity. Server state is read under the store's lock, and local sign-in
 * state through AppUtils.
 */
package com.melvenia.gk.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.lastToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.UserInfoBean;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.data.request.ApiRequest;
import app.media.AppUtils;
import app.media.PrefsUtils;
import backend.Store;
import testsupport.BackendRule;
import testsupport.Screens;
import testsupport.Views;

/** Sign-in by SMS code and by WeChat, from LoginActivity as LoginActivity.start opens it, and sign-out on 401. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Typed into the screen, and also the key under which the server keeps the issued code.
     */
    private static final String MOBILE = "13800138000";

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * LoginActivity.start needs an activity to launch from; its shadow records the intent that
     * open() builds the screen from.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Rule
    public final Screens screens = new Screens();

    private LoginActivity open() {
        LoginActivity.start(caller);
        return screens.show(LoginActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    private static void click(int id, Activity screen) {
        Views.click(screen.findViewById(id));
    }

    /** Types the mobile and asks for a code; returns the code the server stored for it. */
    private String requestCode(LoginActivity login) {
        login.edtMobile.setText(MOBILE);
        click(R.id.tv_get_auth_code, login);
        String success = login.getString(R.string.get_authcode_success);
        // Once the success toast shows, the get-code button must already be disabled.
        idleUntil(() -> success.equals(lastToast()));
        assertFalse(login.tvGetAuthCode.isEnabled());
        synchronized (backend.server.store) {
            // checkCodes maps a mobile to the code last issued for it.
            return backend.server.store.checkCodes.get(MOBILE).code;
        }
    }

    private Store.User serverUser(UserInfoBean user) {
        synchronized (backend.server.store) {
            return backend.server.store.userById(user.getUserId());
        }
    }

    @Test
    public void codeFromTheServerSignsInAndClosesTheScreen() {
        LoginActivity login = open();
        login.edtAuthcode.setText(requestCode(login));
        // Clicking tv_protocol ticks the agreement; without it the login click is refused, as
        // loginWithoutTheProtocolTickIsRefused shows.
        click(R.id.tv_protocol, login);
        click(R.id.btn_login, login);

        // The screen finishing is the sign of a successful sign-in; the user is then read from
        // local storage.
        idleUntil(login::isFinishing);
        UserInfoBean user = AppUtils.findUser();
        assertEquals(MOBILE, serverUser(user).mobile);
        assertEquals(serverUser(user).token, user.getToken());
        // The token stored with the user is also what AppUtils.getToken returns for later
        // requests.
        assertEquals(user.getToken(), AppUtils.getToken());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStoresNothing() {
        LoginActivity login = open();
        String code = requestCode(login);
        // Picks a code sure to differ from the issued one, whatever the server sent.
        login.edtAuthcode.setText(code.equals("123456") ? "654321" : "123456");
        click(R.id.tv_protocol, login);
        click(R.id.btn_login, login);

        idleUntil(() -> "验证码错误".equals(lastToast()));
        assertNull(AppUtils.findUser());
        assertFalse(login.isFinishing());
        synchronized (backend.server.store) {
            // A failed code must not create a server user either.
            assertTrue(backend.server.store.users.isEmpty());
        }
    }

    @Test
    public void loginWithoutTheProtocolTickIsRefused() {
        LoginActivity login = open();
        login.edtMobile.setText(MOBILE);
        login.edtAuthcode.setText("1234");
        click(R.id.btn_login, login);

        assertEquals(login.getString(R.string.hint_secure_tip), lastToast());
        // presenter staying null shows the refused click never started a request.
        assertNull(login.presenter);
    }

    @Test
    public void wechatCodeHandedToWXEntrySignsInWithTheReferee() {
        String referrer;
        synchronized (backend.server.store) {
            referrer = backend.server.store.addUser(false).userId;
        }
        // The referee code saved under referee_code fills the referee field when the screen opens.
        PrefsUtils.put(caller, "referee_code", referrer);
        LoginActivity login = open();
        assertEquals(referrer, login.edtReferee.getText().toString());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("00")};
        shadowOf(caller.getPackageManager()).installPackage(wechat);
        // a package of that name without WeChat's signature: Umeng's check finds it, the WeChat SDK does not
        click(R.id.tv_wx_login, login);
        assertEquals(login.getString(R.string.uninstall_wechat), lastToast());

        // WeChat is not here: its answer to WechatLogin's request is handed in as WeChat hands it on
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-1";
        // A response with a code is enough for WXEntryActivity to finish; LoginActivity finishing
        // afterwards shows the code reached the sign-in.
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        idleUntil(login::isFinishing);
        UserInfoBean user = AppUtils.findUser();
        assertEquals(serverUser(user).weixinOpenid, user.getWeixinOpenid());
        assertEquals(serverUser(user).token, user.getToken());
        // The referrer from the prefilled field must arrive as the user's referrals id.
        assertEquals(referrer, user.getReferralsId());
    }

    @Test
    public void unknownTokenWhileSignedInClosesOtherScreens() {
        UserInfoBean stale = new UserInfoBean();
        stale.setUserId("10001");
        stale.setToken("issued-by-another-server");
        // This token was never issued by the test server, so any request carrying it comes back
        // unauthorized.
        stale.save();
        LoginActivity login = open();
        H5Activity page = screens.show(H5Activity.class, new Intent(caller, H5Activity.class).putExtra("url", "/gk_user_protocol.html"));
        Map<String, String> visit = AppUtils.addCommonParams(caller, null);
        visit.put("timestamp", System.currentTimeMillis() + "");
        // Any request carrying the stale token would serve; this one's 401 reply triggers the
        // sign-out handling.
        new ApiRequest().reportActiveUserCount(visit);

        idleUntil(page::isFinishing);
        // The 401 handling finishes H5Activity but leaves LoginActivity open.
        assertFalse(login.isFinishing());
    }
}
