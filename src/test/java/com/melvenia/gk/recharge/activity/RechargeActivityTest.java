/*
 * Drives RechargeActivity end to end against the test backend: it loads the balance and plan
 * lists, picks a plan, pays it, and changes the head picture through the album or the camera and
 * then the crop screen. Each test signs in a user whose server balance is 12.50, opens the screen
 * with an Intent built on the bare `mine` activity, and waits on the main looper until the data it
 * needs has arrived. Pay results are observed in two ways: as PayResultEvents on the default
 * EventBus, which this test subscribes to, and as changes in the server store, which is always
 * read and written under its lock.
 */
package com.melvenia.gk.recharge.activity;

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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.PayResultEvent;
import com.melvenia.gk.common.activity.CropImageActivity;
import com.melvenia.gk.qrcode.activity.SelectPhotoActivity;
import com.melvenia.gk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import app.core.main.pay.type.PayResultCode;
import backend.Store;
import payment.PaymentProvider;
import testsupport.BackendRule;
import testsupport.CameraApp;
import testsupport.Pictures;
import testsupport.Screens;

/** Recharge, VIP and the head picture from RechargeActivity as MineActivity opens it, for a signed-in user; WeChat's pay answer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    /**
     * A bare activity, set up and never shown, used only as the Context for the Intents that start
     * the screens under test.
     */
    private final Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
    private Store.User user;
    /**
     * Filled by onPayResult when a PayResultEvent is posted. It stays null until then, which is
     * the condition the pay tests poll on.
     */
    private PayResultEvent payResult;

    /** A user with 12.50 of balance on the server, signed in on the phone. */
    @Before
    public void signIn() {
        user = backend.signIn("13800138000");
        // Writes under the store's lock, as every store access in these tests does, so the change
        // is not interleaved with the server's own reads.
        synchronized (backend.server.store) {
            user.queryBalance = "12.50";
        }
    }

    @After
    public void leaveEventBus() {
        // EventBus.getDefault() is a process-wide singleton, so a test instance left registered
        // would go on receiving later tests' events.
        EventBus.getDefault().unregister(this);
    }

    /** Opens the screen as MineActivity's btn_recharge does and waits for the plans. */
    private RechargeActivity open() {
        RechargeActivity recharge = screens.show(RechargeActivity.class, new Intent(mine, RechargeActivity.class));
        // The plans arrive asynchronously after the screen is shown, so the balance list is empty
        // right after show() and rows cannot yet be clicked.
        idleUntil(() -> recharge.balanceAdapter.getItemCount() > 0);
        return recharge;
    }

    private static void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound row, and that
        // null would fail here as a NullPointerException.
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Pays the picked plan: btn_pay, then pay_now in the confirm dialog. */
    private static void pay(RechargeActivity recharge) {
        click(recharge.btnPay);
        // The confirm dialog is the most recently shown dialog, and its button is found by the
        // pay_now text.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge.getString(R.string.pay_now)));
    }

    @Test
    public void plansFromTheServerAreListedAndOneIsPicked() {
        RechargeActivity recharge = open();
        // The server's 12.50 is shown through the yuan format string. The server returns 3
        // privilege rows, 3 VIP plans and 4 balance plans.
        assertEquals(recharge.getString(R.string.yuan, "12.50"), recharge.tvBalance.getText().toString());
        assertEquals(3, recharge.privilegeAdapter.getItemCount());
        assertEquals(3, recharge.vipAdapter.getItemCount());
        assertEquals(4, recharge.balanceAdapter.getItemCount());

        // VIP row 1 sets the total to ¥80. Picking balance row 2 ("b100") then clears the VIP
        // selection and sets the total to ¥100, so only one plan across both lists is selected at
        // a time.
        clickItem(recharge.srvVip, 1);
        assertEquals("¥80", recharge.tvTotalAmount.getText().toString());
        clickItem(recharge.srvRecharge, 2);
        assertNull(recharge.vipAdapter.getSelectedItem());
        assertEquals("b100", recharge.balanceAdapter.getSelectedItem().getConfigId());
        assertEquals("¥100", recharge.tvTotalAmount.getText().toString());
    }

    @Test
    public void payingWhileTheProviderAnswersUnpaidChangesNoBalance() {
        // Registers a package named com.tencent.mm with the shadowed package manager before the
        // screen opens. No pay method is clicked, unlike the paid test, which clicks llAlipay
        // first.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        EventBus.getDefault().register(this);
        RechargeActivity recharge = open();
        clickItem(recharge.srvRecharge, 0);
        pay(recharge);

        idleUntil(() -> payResult != null);
        // Drains the tasks posted after the event, so a toast or finish() that followed it would
        // already have happened before the next asserts check that neither did.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayResultCode.PAY_RESULT_CODE_CANCEL, payResult.getStatus());
        assertNull(lastToast());
        assertFalse(recharge.isFinishing());
        synchronized (backend.server.store) {
            // Order 0 is the only order this test creates. It stays unpaid and the balance is
            // unchanged.
            assertFalse(backend.server.store.orders.get(0).paid);
            assertEquals("12.50", user.queryBalance);
        }
    }

    /**
     * Receives events only while the test is registered, which happens only in the tests that call
     * register(this).
     */
    @Subscribe
    public void onPayResult(PayResultEvent event) {
        payResult = event;
    }

    @Test
    public void weChatsPayAnswerReachesTheScreenAsItsResult() {
        EventBus.getDefault().register(this);
        // Shown directly rather than through a payment flow, so the test checks only how onResp
        // turns a WeChat response into an event and finishes the activity.
        WXPayEntryActivity entry = screens.show(WXPayEntryActivity.class, new Intent(mine, WXPayEntryActivity.class));
        PayResp cancelled = new PayResp();
        // A user cancel is expected to arrive as PAY_RESULT_CODE_CANCEL.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals(PayResultCode.PAY_RESULT_CODE_CANCEL, payResult.getStatus());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paidOrderRaisesTheBalanceByThePlansAmountOnce() {
        // Queued before open(), so the order created by pay() gets this answer.
        PaymentProvider.answerNext(PaymentProvider.Result.PAID);
        RechargeActivity recharge = open();
        clickItem(recharge.srvRecharge, 0);
        click(recharge.llAlipay);
        pay(recharge);

        // The screen finishes on success, and the toast is pay_success.
        idleUntil(recharge::isFinishing);
        assertEquals(recharge.getString(R.string.pay_success), lastToast());
        synchronized (backend.server.store) {
            // Plan 0 raised 12.50 to 22.50, which is a 10.00 step. Reopening shows 22.50 rather
            // than 32.50, so the paid order was credited once.
            assertEquals("22.50", user.queryBalance);
        }
        assertEquals(recharge.getString(R.string.yuan, "22.50"), open().tvBalance.getText().toString());
    }

    @Test
    public void croppedAlbumPictureConfirmedWithOkIsUploadedAsTheHead() throws Exception {
        // Granted up front, so the album path goes ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the Pictures provider under MediaStore's authority and gives it a single
        // 1000×800 bitmap, which is the only cell the album grid can show.
        Pictures pictures = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        pictures.add(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        RechargeActivity recharge = open();

        click(recharge.findViewById(R.id.rl_header));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge.getString(R.string.open_album)));
        // The album is started for a result. Its intent is replayed into a real
        // SelectPhotoActivity, and that screen's result is handed back through receiveResult.
        ShadowActivity.IntentForResult album = shadowOf(recharge).getNextStartedActivityForResult();
        SelectPhotoActivity photos = screens.show(SelectPhotoActivity.class, album.intent);
        GridView grid = photos.findViewById(R.id.gv_photos);
        // Clicking grid item 0 picks the single picture added above and sets the photo screen's
        // result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(recharge).receiveResult(album.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        cropConfirmedWithOkIsUploadedAsTheHead(recharge);
    }

    @Test
    public void cameraPhotoCroppedAndConfirmedIsUploadedAsTheHead() throws Exception {
        // Camera and storage permissions are granted so the camera option starts the capture
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RechargeActivity recharge = open();

        click(recharge.findViewById(R.id.rl_header));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge.getString(R.string.camera)));
        ShadowActivity.IntentForResult capture = shadowOf(recharge).getNextStartedActivityForResult();
        // CameraApp.takePhoto is given the capture intent and a 1000×800 bitmap. The result comes
        // back with RESULT_OK and no data intent, so the screen can only use what it put into
        // capture.intent.
        CameraApp.takePhoto(capture.intent, Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        shadowOf(recharge).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropConfirmedWithOkIsUploadedAsTheHead(recharge);
    }

    /** Confirms the crop screen that the recharge screen started, and checks the 720×720 upload that becomes the head. */
    private void cropConfirmedWithOkIsUploadedAsTheHead(RechargeActivity recharge) {
        // Both the album and the camera paths must end by starting the crop screen for a result.
        ShadowActivity.IntentForResult crop = shadowOf(recharge).getNextStartedActivityForResult();
        CropImageActivity cropper = screens.show(CropImageActivity.class, crop.intent);
        // Lets the crop screen finish loading its picture before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        click(cropper.findViewById(R.id.ok_btn));
        assertTrue(cropper.isFinishing());
        // Forwards the crop screen's own result code and data to the recharge screen, as a real
        // result would arrive.
        shadowOf(recharge).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The upload is asynchronous. The change_head_success toast marks its end.
        idleUntil(() -> recharge.getString(R.string.change_head_success).equals(lastToast()));
        synchronized (backend.server.store) {
            // Takes the first stored object, which assumes this test uploaded exactly one object.
            String key = backend.server.store.objects.keySet().iterator().next();
            // The head URL is the server URL followed by "/img-gk/" and the object's key.
            assertEquals(backend.server.url() + "/img-gk/" + key, user.head);
            Bitmap uploaded = BitmapFactory.decodeByteArray(backend.server.store.objects.get(key), 0, backend.server.store.objects.get(key).length);
            // Both 1000×800 sources come out as a 720×720 upload.
            assertEquals(720, uploaded.getWidth());
            assertEquals(720, uploaded.getHeight());
        }
    }
}
