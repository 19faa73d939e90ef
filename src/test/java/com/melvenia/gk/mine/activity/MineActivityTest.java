/*
 * Drives the personal centre screen under Robolectric, reaching it the way a user does: by tapping
 * ll_person_center on the report tab. Each test then taps the screen's items and checks three
 * things: what the screen shows, what it starts, and what the backend's store holds afterwards.
 * The Screens rule opens tabs and turns started intents into live activities. BackendRule supplies
 * signIn and the server whose store the tests seed and read, and every touch of that store is
 * synchronized on it. The mine field holds the screen from open onwards, so tap and awaitBalance
 * only work after open. Anything the screen loads asynchronously is awaited with idleUntil rather
 * than asserted at once.
 */
package com.melvenia.gk.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.click;
import static testsupport.Views.lastToast;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.LoginEvent;
import com.melvenia.gk.check.activity.AboutUsActivity;
import com.melvenia.gk.common.activity.H5Activity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.recharge.activity.RechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.Function;

import app.media.AppUtils;
import app.media.ImageLoader;
import app.media.PrefsUtils;
import backend.Store;
import payment.PaymentProvider;
import testsupport.BackendRule;
import testsupport.Screens;

/** The personal centre, opened from the report tab's ll_person_center as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Supplies signIn, saveReport and the server whose store the tests seed before opening the
     * screen and inspect afterwards.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    /**
     * Set only by open(FragmentActivity); tap and awaitBalance read it and throw a
     * NullPointerException if no screen has been opened yet.
     */
    private MineActivity mine;

    private MineActivity open() {
        // The report tab must be open first, so the tap in open(main) has an ll_person_center to
        // hit.
        return open(screens.openTab(R.id.ll_check_report).requireActivity());
    }

    /** Taps ll_person_center on the report tab and shows the screen it starts. */
    private MineActivity open(FragmentActivity main) {
        click(main.findViewById(R.id.ll_person_center));
        // getNextStartedActivity takes the newest start from the host's queue, so the tap must be
        // the last thing the host started; the screen is kept in mine for the other helpers.
        return mine = screens.show(MineActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The screen that the tap on id starts. */
    private Intent tap(int id, Class<? extends Activity> screen) {
        click(mine.findViewById(id));
        Intent started = shadowOf(mine).getNextStartedActivity();
        // Compares explicit component class names, so a tap that starts a different screen fails
        // here; a tap that starts nothing throws a NullPointerException instead.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A user with 12.50 of balance on the server, signed in on the phone. */
    private Store.User signIn() {
        // The balance is written after signIn, under the store's lock, which every test also takes
        // before reading or writing the store.
        Store.User user = backend.signIn("13800138000");
        synchronized (backend.server.store) {
            user.queryBalance = "12.50";
        }
        return user;
    }

    private void awaitBalance() {
        // The balance row only becomes visible once the screen has the user's balance, so the
        // tests assert on the text only after this.
        idleUntil(() -> mine.llCurrentBalance.getVisibility() == View.VISIBLE);
    }

    @Test
    public void signedInUserSeesTheServersBalanceAndReferralCount() {
        Store.User user = signIn();
        synchronized (backend.server.store) {
            // Of the three users added, only the two whose referralsId is this user's id are
            // referrals, so the screen must show 2人; the third checks that other users are not
            // counted.
            backend.server.store.addUser(false).referralsId = user.userId;
            backend.server.store.addUser(false).referralsId = user.userId;
            backend.server.store.addUser(false);
        }
        open();

        awaitBalance();
        // The stored 12.50 is shown with the currency sign and without its trailing zero.
        assertEquals("¥12.5", mine.tvCurrentBalance.getText().toString());
        assertEquals(View.VISIBLE, mine.llRecommend.getVisibility());
        assertEquals("2人", mine.tvRecommend.getText().toString());
        assertEquals(mine.getString(R.string.person_center), mine.tvTitle.getText().toString());
    }

    @Test
    public void unknownTokenClosesTheScreenWithTheBalanceHidden() {
        Store.User user = signIn();
        FragmentActivity main = screens.openTab(R.id.ll_check_report).requireActivity();
        // the token becomes unknown (a sign-in elsewhere) after the start's daily visit was counted with it
        idleUntil(() -> {
            synchronized (backend.server.store) {
                return backend.server.store.activeUsers.values().stream().anyMatch(day -> day.contains(user.userId));
            }
        });
        synchronized (backend.server.store) {
            user.token = Store.newToken();
        }
        // Opened only after the visit was counted, so the start used the old token and only the
        // screen's own request meets the unknown one.
        open(main);

        idleUntil(mine::isFinishing);
        assertEquals(View.GONE, mine.llCurrentBalance.getVisibility());
        // Whatever dialog the screen showed last must be dismissed by the time it closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedOutTheAccountItemsStartLoginAndASignInShowsTheBalance() {
        open();
        // Signed out, both btn_recharge and ll_my_qr start LoginActivity instead of their own
        // screens.
        tap(R.id.btn_recharge, LoginActivity.class);
        tap(R.id.ll_my_qr, LoginActivity.class);
        assertEquals(View.GONE, mine.llCurrentBalance.getVisibility());

        signIn();
        // The screen is already open, so a LoginEvent with login true is posted on the default
        // EventBus; the screen must then load and show the balance without being reopened.
        LoginEvent login = new LoginEvent();
        login.setLogin(true);
        EventBus.getDefault().post(login);
        awaitBalance();
        assertEquals("¥12.5", mine.tvCurrentBalance.getText().toString());
    }

    /** Pays, answered paid, for the plan at position in the list that plans picks on the screen that btn_recharge opens. */
    private void payPlan(Function<RechargeActivity, RecyclerView> plans, int position) {
        // Waits for the balance first, because signed out the btn_recharge tap starts
        // LoginActivity, as the signed-out test shows.
        awaitBalance();
        // Queued before the payment starts, so the next payment the app makes is answered as paid.
        PaymentProvider.answerNext(PaymentProvider.Result.PAID);
        RechargeActivity recharge = screens.show(RechargeActivity.class, tap(R.id.btn_recharge, RechargeActivity.class));
        // The plans arrive asynchronously; until the adapter has items there is no view holder at
        // position to click.
        idleUntil(() -> recharge.balanceAdapter.getItemCount() > 0);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position must be among the plans on screen.
        click(plans.apply(recharge).findViewHolderForAdapterPosition(position).itemView);
        click(recharge.llAlipay);
        click(recharge.btnPay);
        // btnPay only opens a dialog; the payment goes ahead when its pay_now button is tapped.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge.getString(R.string.pay_now)));
        idleUntil(recharge::isFinishing);
        // Idling after the recharge screen finishes lets the personal centre handle its return
        // before the caller reads the shown balance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidBalancePlanRaisesTheShownBalanceByItsAmountAndGivenAmountOnce() {
        Store.User user = signIn();
        open();
        // the second plan: 50, and 5 given, which the server credits as well
        payPlan(recharge -> recharge.srvRecharge, 1);
        synchronized (backend.server.store) {
            // Traced: 12.50 + 50 + 5 = 67.50. Crediting the plan twice would give 122.50, so this
            // also checks that the credit happens only once.
            assertEquals("67.50", user.queryBalance);
        }
        assertEquals("¥67.5", mine.tvCurrentBalance.getText().toString());
    }

    @Test
    public void paidVipPlanLeavesTheShownBalance() {
        Store.User user = signIn();
        open();
        // Position 0 of the VIP list raises the level to 1 and leaves the balance at 12.50, both
        // on the server and on screen.
        payPlan(recharge -> recharge.srvVip, 0);
        synchronized (backend.server.store) {
            assertEquals("1", user.userLevel);
            assertEquals("12.50", user.queryBalance);
        }
        assertEquals("¥12.5", mine.tvCurrentBalance.getText().toString());
    }

    @Test
    public void protocolOpensTheHostsPageAndTheIcpItemTheRegistry() {
        open();
        Intent page = tap(R.id.ll_protocol, H5Activity.class);
        // The protocol page's URL is built from the server address the app is configured with,
        // followed by the page's path.
        assertEquals(backend.server.url() + "/gk_user_protocol.html", page.getStringExtra("url"));

        // ll_no starts no screen of the app; it starts an ACTION_VIEW intent with the registry's
        // address, which the system hands to a browser.
        click(mine.findViewById(R.id.ll_no));
        Intent registry = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, registry.getAction());
        assertEquals("https://beian.miit.gov.cn/", registry.getDataString());
    }

    @Test
    public void aboutUsShowsTheAppsNameAndVersion() {
        open();
        assertEquals("V1.1.6", mine.tvVersion.getText().toString());
        // The personal centre and AboutUsActivity must show the same version string, and
        // AboutUsActivity also shows the app's name.
        AboutUsActivity about = screens.show(AboutUsActivity.class, tap(R.id.ll_about_us, AboutUsActivity.class));
        assertEquals("手机验机", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("V1.1.6", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void pushSwitchStoresItsState() {
        open();
        click(mine.stbPush);
        // Each read passes a default opposite to the expected value, so it only holds if the click
        // really stored that value: off after the first click, on again after the second.
        assertFalse(PrefsUtils.getBoolean(mine, "is_push", Boolean.TRUE));
        click(mine.stbPush);
        assertTrue(PrefsUtils.getBoolean(mine, "is_push", Boolean.FALSE));
    }

    @Test
    public void signOutRemovesTheStoredUserAndStartsLogin() {
        signIn();
        open();
        awaitBalance();

        tap(R.id.btn_logout, LoginActivity.class);
        // After sign-out the stored user is gone, and both rows are hidden again even though the
        // balance had been shown.
        assertNull(AppUtils.findUser());
        assertEquals(View.GONE, mine.llCurrentBalance.getVisibility());
        assertEquals(View.GONE, mine.llRecommend.getVisibility());
    }

    @Test
    public void confirmedLogOffSignsOutAndLoginRefusesTheMobile() {
        signIn();
        open();
        // btn_logoff only asks; the account is closed when the dialog's ok button is tapped.
        click(mine.findViewById(R.id.btn_logoff));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mine.getString(R.string.ok)));

        assertNull(AppUtils.findUser());
        assertEquals(mine.getString(R.string.logout_tips), lastToast());
        Intent started = shadowOf(mine).getNextStartedActivity();
        LoginActivity login = screens.show(LoginActivity.class, started);
        // A code request for the same mobile must now be refused by the server, and its message
        // shown as a toast.
        login.edtMobile.setText("13800138000");
        click(login.findViewById(R.id.tv_get_auth_code));
        assertEquals("该账户已注销", lastToast());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws Exception {
        // 1536 * 1024 = 1,572,864 bytes, which is 1.5 × 1,048,576, so the screen's size in
        // megabytes reads 1.5M; setLength gives the file that size without writing to it.
        File cached = new File(ImageLoader.getCacheDir(RuntimeEnvironment.getApplication()), "gkapp_image_cache/cached.cnt");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(1536 * 1024);
        }
        open();
        // Polled, because the size may be filled in after the screen first shows.
        idleUntil(() -> "1.5M".equals(mine.tvCache.getText().toString()));

        // Tapping ll_cache must delete the cached file and bring the shown size down to 0M.
        click(mine.findViewById(R.id.ll_cache));
        idleUntil(() -> "0M".equals(mine.tvCache.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void newerReleaseWithStorageAllowedShowsTheUpdate() {
        synchronized (backend.server.store) {
            // Set to 19 so that the server's release counts as newer than the installed app.
            backend.server.store.release.versionCode = 19;
        }
        // With both storage permissions already granted, no permission request comes between the
        // check and the update dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        click(mine.findViewById(R.id.ll_check_update));

        // Waits specifically for a dialog holding btn_update, because the latest dialog may first
        // be some other one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
