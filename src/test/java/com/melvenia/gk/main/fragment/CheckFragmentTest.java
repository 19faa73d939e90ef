/*
 * Exercises the manual-check tab. Each tile starts a check (vibration, screen, back camera,
 * charging, warranty query, report upload), shows its verdict in its text and saves it in the
 * "manual_check_record" preference as a JSON map with one key per check. Tests open the tab
 * through Screens, drive its clicks and dialogs, then compare the tile against the stored map.
 * Steps that use the network go through the BackendRule server and are awaited with idleUntil,
 * because the server's answers arrive off the main thread.
 */
package com.melvenia.gk.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.melvenia.gk.R;
import com.melvenia.gk.check.activity.CheckScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.media.PrefsUtils;
import backend.Store;
import testsupport.BackendRule;
import testsupport.CameraApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CheckFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openTab; every helper below reads its views from it, so openTab must run first.
     */
    private FragmentActivity host;

    private void openTab() {
        host = screens.openTab(R.id.ll_manual_check).requireActivity();
    }

    private String tile(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Runs all queued main-looper work after the click, so dialogs and tile updates are in place
     * before the next assertion.
     */
    private void click(int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the record as the tab writes it, so keys such as "vibrator", "screen" and "backCamera"
     * are the tab's own names for its checks.
     */
    private static Map<?, ?> storedResults() {
        return new Gson().fromJson(PrefsUtils.getString(RuntimeEnvironment.getApplication(), "manual_check_record"), Map.class);
    }

    @Test
    public void vibratorConfirmedNormalTurnsItsTileGreenAndIsStored() {
        // The shadow vibrator reports hardware only after this. The tile starts as "待检测", and the
        // click starts vibrating.
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(true);
        openTab();
        assertEquals("待检测", tile(R.id.tv_vibrator));
        click(R.id.ll_vibrator);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

        // Pressing the normal button both ends the vibration and writes the verdict to the tile
        // and to the preference.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal).performClick();
        assertEquals("正常", tile(R.id.tv_vibrator));
        assertEquals("正常", storedResults().get("vibrator"));
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void screenCheckResultComesBackOntoItsTile() {
        openTab();
        click(R.id.ll_screen);
        // The screen check runs in CheckScreenActivity, started for a result; only the "result"
        // extra handed back sets the tile.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CheckScreenActivity.class.getName(), started.intent.getComponent().getClassName());

        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", "坏点"));
        assertEquals("坏点", tile(R.id.tv_screen));
        assertEquals("坏点", storedResults().get("screen"));
    }

    @Test
    public void backCameraPhotoThenTheChosenVerdictLandsOnItsTileAndIsStored() throws Exception {
        // The permissions are granted up front, so the camera choice opens without a request; the
        // option text "打开后相头" selects the back camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTab();
        click(R.id.ll_back_camera);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开后相头").performClick();
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        // Supplies a 40×30 bitmap as the photo for the capture intent before the OK result comes
        // back, and that result opens the verdict dialog.
        CameraApp.takePhoto(capture.intent, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_black_point).performClick();
        assertEquals("黑点", tile(R.id.tv_back_camera));
        assertEquals("黑点", storedResults().get("backCamera"));
    }

    @Test
    public void chargeCheckReadsTheBatteryBroadcast() {
        // The system keeps a sticky broadcast, so the tab reads the charging status as soon as it
        // registers, without waiting for a live event.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        openTab();
        click(R.id.ll_charge);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Within 600 ms of main-looper time the check closes its dialog and writes "正常".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("正常", tile(R.id.tv_charge));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void submitToThisAccountStoresTheReportOnTheServer() {
        // A user is signed in and two results are preset, so the upload carries them; checks that
        // never ran are sent as "未检测".
        Store.User user = backend.signIn();
        PrefsUtils.put(app, "manual_check_record", "{\"screen\":\"坏点\",\"vibrator\":\"正常\"}");
        openTab();

        click(R.id.btn_submit);
        // Choosing "本账号" uploads under the signed-in user, and the toast "保存成功" marks the server's
        // answer.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本账号").performClick();
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the lock because the server thread writes checkRecords; index 0 is the only record
        // this test creates.
        synchronized (backend.server.store) {
            String report = backend.server.store.checkRecords.get(0).report;
            assertTrue(report, report.contains("\"name\":\"显示屏\",\"value\":\"坏点\"") && report.contains("\"name\":\"振动\",\"value\":\"正常\"")
                    && report.contains("\"name\":\"通话\",\"value\":\"未检测\""));
            assertEquals(user.userId, backend.server.store.checkRecords.get(0).userId);
        }
    }

    @Test
    public void warrantyQueryShowsTheServersRowsForThePhonesImei() {
        // The brand and IMEI are what the query sends, and the server has rows for this IMEI.
        ShadowBuild.setBrand("Xiaomi");
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("862050051234567");
        openTab();
        click(R.id.ll_query);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.ll_query_result_container);
        idleUntil(() -> rows.getChildCount() > 0);

        // Each row pairs a label with its value in a sibling tv_val; the row labelled "型号" must
        // hold the server's model.
        View modelRow = withText(rows, "型号");
        assertEquals("小米10S", ((TextView) ((View) modelRow.getParent()).findViewById(R.id.tv_val)).getText().toString());
        assertTrue(withText(rows, "通过") != null);
        assertEquals("已查询", tile(R.id.tv_query));
    }

    @Test
    public void warrantyQueryOfAnUnknownImeiMarksTheTileUnsupported() {
        ShadowBuild.setBrand("Xiaomi");
        // The server has no data for this IMEI, so the tile reads "不支持", the dialog shows its
        // empty text, and the verdict is stored under "query".
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("990000862471854");
        openTab();
        click(R.id.ll_query);
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> tile(R.id.tv_query).equals("不支持"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("不支持", storedResults().get("query"));
    }
}
