/*
 * Covers the report tab: looking reports up by IMEI, scanning a report code, starting a deep
 * check, and running the restart test that records video in CaptureVideoActivity. Reports are
 * saved on the BackendRule server first and the tab's lookups go through it, so next() polls until
 * the screen the answer leads to has started. The restart test's state is stored as JSON under
 * "restart_test_result" and read back by storedResult. Camera info added to ShadowCamera is
 * static, which is why the @After method clears it.
 */
package com.melvenia.gk.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.RestartTestResultBean;
import com.melvenia.gk.check.activity.CaptureVideoActivity;
import com.melvenia.gk.check.activity.CheckRecordListActivity;
import com.melvenia.gk.check.activity.CheckResultActivity;
import com.melvenia.gk.check.activity.DeepCheckActivity;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.qrcode.activity.CaptureActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.media.PrefsUtils;
import backend.Store;
import testsupport.BackendRule;
import testsupport.Screens;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class CheckReportFragmentTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();
    private FragmentActivity host;

    /**
     * Camera info registered by startRestartTest would stay in the shadow for later tests unless
     * it is cleared here.
     */
    @After
    public void clearCameras() {
        ShadowCamera.clearCameraInfo();
    }

    private void openTab() {
        host = screens.openTab(R.id.ll_check_report).requireActivity();
    }

    private void click(int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the tab starts, once the server's answer has come. */
    private Intent next(Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand the intent out; each poll consumes an intent,
        // so polling stops at the first one.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * Opens the IMEI dialog, types the number and queries, then returns the screen the server's
     * answer leads to.
     */
    private Intent queryImei(String imei, Class<? extends Activity> screen) {
        click(R.id.ll_imei);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_imei)).setText(imei);
        dialog.findViewById(R.id.btn_query).performClick();
        return next(screen);
    }

    /**
     * Adds a user to the shared store under its lock, because the server thread reads the store
     * too.
     */
    private Store.User owner() {
        synchronized (backend.server.store) {
            return backend.server.store.addUser(false);
        }
    }

    @Test
    public void imeiWithSeveralReportsOpensTheirListAndWithOneTheReport() {
        // Two reports for ...001 make the answer a list, while the single report for ...002 opens
        // directly; ids follow save order, so the third save has id "3".
        Store.User owner = owner();
        backend.saveReport(owner, "860000000000001");
        backend.saveReport(owner, "860000000000001");
        backend.saveReport(owner, "860000000000002");
        openTab();

        CheckRecordListActivity list = screens.show(CheckRecordListActivity.class, queryImei("860000000000001", CheckRecordListActivity.class));
        assertEquals(2, list.srvRecord.getAdapter().getItemCount());
        CheckRecordBean one = queryImei("860000000000002", CheckResultActivity.class).getParcelableExtra("check_record");
        assertEquals("3", one.getId());
    }

    @Test
    public void scannedCodeOpensTheReportOfItsId() {
        Store.User owner = owner();
        backend.saveReport(owner, "860000000000001");
        backend.saveReport(owner, "860000000000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openTab();

        click(R.id.ll_scan);
        Intent scan = next(CaptureActivity.class);
        // The scanner hands back a URL whose id parameter names the report; id 2 is the second
        // save, the one for ...002.
        shadowOf(host).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://x/report?id=2"));
        CheckRecordBean report = next(CheckResultActivity.class).getParcelableExtra("check_record");
        assertEquals("860000000000002", report.getImei());
    }

    @Test
    public void deepCheckCarriesTheErasedAnswerAndTheChosenNetwork() {
        openTab();
        click(R.id.ll_deep_check);
        // Answering "抹掉" makes the account status "1", and btn_all picks the network that is sent
        // as "全网通".
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "抹掉").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check).performClick();

        CheckRecordBean model = next(DeepCheckActivity.class).getParcelableExtra("model");
        assertEquals("1", model.getAccoutStatus());
        assertEquals("全网通", model.getNetwork());
    }

    /** Gives the phone a back camera with a flash, opens the tab and starts its restart test as granted. */
    private ShadowActivity.IntentForResult startRestartTest() {
        // All three permissions are granted, so the tile goes straight to its start dialog. The
        // back camera at index 0 and the flash feature are what the capture screen finds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(flash);
        openTab();

        click(R.id.ll_restart_test);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        // The restart test runs in a screen started for a result, and its result code is later
        // handed back to the tab.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** The capture screen's preview comes up, and with it the recording. */
    private static void record(CaptureVideoActivity capture) {
        // The fake holder calls back only when told to. The callback list is copied so the loop is
        // unaffected if a callback adds or removes itself.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(capture.previewSurfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The stored type reads 2 once recording is under way; a hand stop changes it to 1.
        assertEquals(2, storedResult().getType());
    }

    @Test
    public void restartTestStoppedByHandIsStoredAndShown() {
        ShadowActivity.IntentForResult started = startRestartTest();
        CaptureVideoActivity capture = screens.show(CaptureVideoActivity.class, started.intent);
        record(capture);

        // Tapping the record button again stops the recording by hand: the type becomes 1 and the
        // screen finishes. Its result code, passed back to the tab, makes the tab show "中途手动停止".
        capture.recordButton.performClick();
        assertEquals(1, storedResult().getType());
        assertTrue(capture.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(capture).getResultCode(), null);
        assertEquals("中途手动停止", ((TextView) host.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void restartTestLeftForAnotherAppIsStoppedByHandToo() {
        // setup() runs create through resume. Pausing and stopping during the recording then
        // counts as a hand stop in the same way.
        ActivityController<CaptureVideoActivity> capture = Robolectric.buildActivity(CaptureVideoActivity.class, startRestartTest().intent).setup();
        record(capture.get());

        capture.pause().stop();
        assertEquals(1, storedResult().getType());
        assertTrue(capture.get().isFinishing());
        capture.destroy();
    }

    @Test
    public void restartTestAsksForTheMicrophoneButNotForStorageOnThisAndroid() {
        openTab();
        // Each row answers the three requested permissions in order. Denying the third brings up
        // the video_permission message, while denying the second still reaches the start dialog,
        // so the second is not required on the SDK this runs on.
        int[][] answers = {{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}};
        for (int[] answer : answers) {
            click(R.id.ll_restart_test);
            Views.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权"));
            // answered as the system answers, which also ends the request
            ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
            Intent results = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answer);
            // dispatchRequestPermissionsResult is hidden platform API. It is called by reflection
            // with the extras the system uses, so the activity's own result path runs.
            ReflectionHelpers.callInstanceMethod(Activity.class, host, "dispatchRequestPermissionsResult",
                    ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, results));
            shadowOf(Looper.getMainLooper()).idle();
            View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The comparison is by reference, so answer == answers[0] is true only on the first
            // pass.
            assertEquals(answer == answers[0], withText(window, host.getString(R.string.video_permission)) != null);
            assertEquals(answer == answers[1], window.findViewById(R.id.btn_start) != null);
        }
    }

    /**
     * Gson maps the stored JSON onto RestartTestResultBean, whose type field tells recording from
     * a hand stop.
     */
    private static RestartTestResultBean storedResult() {
        return new Gson().fromJson(PrefsUtils.getString(RuntimeEnvironment.getApplication(), "restart_test_result"), RestartTestResultBean.class);
    }
}
