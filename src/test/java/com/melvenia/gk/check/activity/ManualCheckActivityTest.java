/*
 * Drives ManualCheckActivity through its tile dialogs and its submit flow. It checks both the tile
 * text and the JSON map stored under the "manual_check_record" preference. Each test builds a
 * fresh activity with start(), then clicks through click(), which idles the main looper so dialogs
 * posted by a click exist before the next lookup. The submit tests seed the preference with a
 * one-entry map and pick an account in the dialog. They then read the BackendRule server's store
 * under its lock, since the app's requests and the test share that store.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvenia.gk.R;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.media.PrefsUtils;
import backend.Store;
import testsupport.BackendRule;
import testsupport.CameraApp;

@RunWith(RobolectricTestRunner.class)
public class ManualCheckActivityTest {
    /**
     * Each test gets its own backend; the submit tests sign in against it and read what it saved.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** As HomeFragment's 手动验机 icon starts it. */
    private ManualCheckActivity start() {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist when a test looks them up.
        return Robolectric.buildActivity(ManualCheckActivity.class, new Intent(app, ManualCheckActivity.class)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper after the click runs whatever the click posted, such as showing a
        // dialog, so ShadowDialog.getLatestDialog() sees it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vibratorConfirmedNormalShowsOnItsTileAndInTheSharedMap() {
        // The device is made to report a vibrator before the screen starts, so the vibrator tile
        // runs with that hardware present.
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(true);
        ManualCheckActivity activity = start();
        click(activity.findViewById(R.id.ll_vibrator));
        // btn_normal in the verdict dialog records the result; the same text must then appear on
        // the tile and under key "vibrator" in the stored map.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal));

        assertEquals("正常", ((TextView) activity.findViewById(R.id.tv_vibrator)).getText().toString());
        // The record is a JSON object kept as a string preference; Gson parses it into a Map so a
        // single key can be checked.
        Map<?, ?> stored = new Gson().fromJson(PrefsUtils.getString(app, "manual_check_record"), Map.class);
        assertEquals("正常", stored.get("vibrator"));
    }

    @Test
    public void frontCameraPhotoThenTheChosenVerdictShowsOnItsTileAndInTheSharedMap() throws Exception {
        // Both permissions are granted up front, so no permission prompt stands between tapping
        // the option and the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ManualCheckActivity activity = start();
        click(activity.findViewById(R.id.ll_front_camera));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开前相头"));
        // The next activity started for result is the capture; CameraApp.takePhoto plays the
        // camera's part for that intent with a 40 by 30 bitmap.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        CameraApp.takePhoto(capture.intent, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        // Returning RESULT_OK with no data intent brings up the verdict dialog, whose normal
        // button is clicked next.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_normal));
        assertEquals("正常", ((TextView) activity.findViewById(R.id.tv_front_camera)).getText().toString());
        Map<?, ?> stored = new Gson().fromJson(PrefsUtils.getString(app, "manual_check_record"), Map.class);
        assertEquals("正常", stored.get("frontCamera"));
    }

    @Test
    public void backArrowFinishesTheScreen() {
        ManualCheckActivity activity = start();
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitToThisAccountStoresTheReportOnTheServer() {
        // signIn gives a server user whose id the saved record must carry.
        Store.User user = backend.signIn();
        // With only the touch entry seeded, the report must turn key touch into the entry named
        // "触摸屏" with its value.
        PrefsUtils.put(app, "manual_check_record", "{\"touch\":\"正常\"}");
        ManualCheckActivity activity = start();

        click(activity.findViewById(R.id.btn_submit));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本账号"));
        // The save goes to the server, so the test waits for the success toast before reading the
        // store.
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            Store.CheckRecord saved = backend.server.store.checkRecords.get(0);
            assertEquals(user.userId, saved.userId);
            // The report itself is the failure message, so a failed run prints what was sent.
            assertTrue(saved.report, saved.report.contains("\"name\":\"触摸屏\",\"value\":\"正常\""));
        }
    }

    @Test
    public void submitToThisAccountWhenSignedOutOpensLogin() {
        PrefsUtils.put(app, "manual_check_record", "{\"touch\":\"正常\"}");
        ManualCheckActivity activity = start();
        click(activity.findViewById(R.id.btn_submit));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本账号"));
        // With no signed-in user, choosing this account starts LoginActivity instead of sending
        // the record.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitToAnotherAccountAsksForTheCameraAndSavesForTheScannedUser() {
        Store.User other;
        synchronized (backend.server.store) {
            // addUser(false) adds a second user whose id goes into the scanned link.
            other = backend.server.store.addUser(false);
        }
        PrefsUtils.put(app, "manual_check_record", "{\"touch\":\"正常\"}");
        ManualCheckActivity activity = start();
        click(activity.findViewById(R.id.btn_submit));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他账号"));
        // "授权" in the follow-up dialog leads to a runtime request for the camera permission.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is handed to the activity by hand with the granted code; granting
        // on the shadow app as well keeps later permission checks consistent with it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan must be started under request code 1009, which receiveResult hands back with
        // the result.
        assertEquals(1009, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", backend.server.url() + "/share?referee_code=" + other.userId));
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.server.store) {
            assertEquals(other.userId, backend.server.store.checkRecords.get(0).userId);
        }
    }
}
