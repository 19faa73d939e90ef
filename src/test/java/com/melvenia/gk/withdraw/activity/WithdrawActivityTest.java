/*
 * Drives WithdrawActivity against the test backend for a user with 50 of commission. The tests
 * cover loading the commission and mobile number, capping a typed amount on the screen, binding a
 * payout account in a dialog, and withdrawing. A successful withdrawal is checked on three sides:
 * the server's commission and account, the result screen the activity starts before finishing, and
 * what that result screen shows. A refusal is checked by lowering the commission on the server
 * after the screen has loaded, so only the server can catch the larger amount.
 */
package com.melvenia.gk.withdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.click;
import static testsupport.Views.lastToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvenia.gk.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import backend.Store;
import testsupport.BackendRule;
import testsupport.Screens;

/** Commission withdrawal from WithdrawActivity as the query screen opens it, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    /**
     * A bare activity used only as the Context for the Intent that opens the screen.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private Store.User user;

    /** A signed-up user with 50 of commission on the server, signed in on the phone. */
    @Before
    public void signIn() {
        user = backend.signIn("13800138000");
        synchronized (backend.server.store) {
            // The commission is a BigDecimal. Later asserts compare it with new BigDecimal values,
            // so the scale must match as well as the value.
            user.commission = new BigDecimal("50");
        }
    }

    /** Opens the screen as QueryActivity does and waits for the commission data. */
    private WithdrawActivity open() {
        WithdrawActivity withdraw = screens.show(WithdrawActivity.class, new Intent(caller, WithdrawActivity.class));
        // Waits for both the visible content and the amount field. The data arrives
        // asynchronously, and the field is looked up only once both are there.
        idleUntil(() -> withdraw.llContent.getVisibility() == View.VISIBLE && withdraw.findViewById(R.id.edt_amount) != null);
        return withdraw;
    }

    /**
     * Sets the text directly. Any watcher on the field reacts to it, which is how the cap test
     * sees its effect.
     */
    private static void type(Activity screen, String amount) {
        ((TextView) screen.findViewById(R.id.edt_amount)).setText(amount);
    }

    @Test
    public void showsTheCommissionFromTheServerAndCapsTheAmountAtIt() {
        WithdrawActivity withdraw = open();
        assertEquals(withdraw.getString(R.string.yuan, "50"), withdraw.tvBrokerage.getText().toString());
        assertEquals(user.mobile, withdraw.tvMobile.getText().toString());

        // Typing 60 against a loaded commission of 50 rewrites the field to 50 and shows
        // withdraw_greater_than_balance.
        type(withdraw, "60");
        assertEquals("50", ((TextView) withdraw.findViewById(R.id.edt_amount)).getText().toString());
        assertEquals(withdraw.getString(R.string.withdraw_greater_than_balance), lastToast());
    }

    @Test
    public void boundAccountAndValidAmountWithdrawAndOpenTheResult() {
        WithdrawActivity withdraw = open();
        // With no bound account, tapping the account line opens the bind dialog, which is the
        // latest dialog shown.
        click(withdraw.findViewById(R.id.tv_alipay_account));
        Dialog bind = ShadowDialog.getLatestDialog();
        ((TextView) bind.findViewById(R.id.edt_real_name)).setText("张三");
        ((TextView) bind.findViewById(R.id.edt_ali_account)).setText("zhangsan@example.com");
        click(bind.findViewById(R.id.btn_confirm));
        // After confirming, the bound account appears on the screen.
        assertEquals("zhangsan@example.com", ((TextView) withdraw.findViewById(R.id.tv_alipay_account)).getText().toString());

        type(withdraw, "20");
        click(withdraw.btnWithdraw);

        // On success the screen finishes and starts WithdrawResultActivity.
        idleUntil(withdraw::isFinishing);
        Intent result = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        synchronized (backend.server.store) {
            // 50 less the 20 withdrawn leaves 30, and the server now holds the bound account.
            assertEquals(new BigDecimal("30"), user.commission);
            assertEquals("zhangsan@example.com", user.alipayAccount);
        }
        // The started Intent is replayed into the result screen, which shows the amount and the
        // account it carried.
        WithdrawResultActivity page = screens.show(WithdrawResultActivity.class, result);
        assertEquals("¥20", page.tvWithdrawAmount.getText().toString());
        assertEquals("zhangsan@example.com", page.tvAccount.getText().toString());
    }

    @Test
    public void amountAboveTheServersBalanceShowsItsMessageAndStays() {
        synchronized (backend.server.store) {
            // The account is bound on the server before the screen opens, so no bind dialog is
            // needed here.
            user.alipayName = "张三";
            user.alipayAccount = "zhangsan@example.com";
        }
        WithdrawActivity withdraw = open();
        synchronized (backend.server.store) {
            user.commission = new BigDecimal("10"); // withdrawn elsewhere after the screen loaded
        }
        // The screen loaded 50, so 20 passes the on-screen cap. Only the server, now holding 10,
        // can refuse it.
        type(withdraw, "20");
        click(withdraw.btnWithdraw);

        // The refusal arrives as a toast carrying the server's message text.
        idleUntil(() -> "可提现佣金不足".equals(lastToast()));
        // A refused withdrawal leaves the screen open and the commission at 10.
        assertFalse(withdraw.isFinishing());
        synchronized (backend.server.store) {
            assertEquals(new BigDecimal("10"), user.commission);
        }
    }
}
