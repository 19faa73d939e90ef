/*
 * Drives AutoCheckActivity through its automatic hardware checks on a Robolectric phone that has
 * every part the checks probe. givePhoneItsHardware grants permissions and features and registers
 * sensors, radios, location, cameras, a torch, a vibrator and media timing. runFor then advances
 * the main looper while feeding each sensor an event. The tests cover a full run that ends in the
 * report, an interrupted run that resumes from its saved progress, and single steps resumed from a
 * hand-written progress list under auto_check_record.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.fingerprint.FingerprintManager;
import android.app.KeyguardManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvenia.gk.R;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.CheckReportBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.PrefsUtils;
import testsupport.TestKeyStore;

@RunWith(RobolectricTestRunner.class)
public class AutoCheckActivityTest {
    /**
     * These sensor types are both registered in setup and fed events by runFor, so a step waiting
     * on any of them gets a reading.
     */
    private static final int[] SENSORS = {Sensor.TYPE_GRAVITY, Sensor.TYPE_PROXIMITY, Sensor.TYPE_LIGHT,
            Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = app.getSystemService(SensorManager.class);

    @Before
    public void givePhoneItsHardware() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT);
        for (String feature : new String[]{PackageManager.FEATURE_SENSOR_PROXIMITY, PackageManager.FEATURE_SENSOR_LIGHT,
                PackageManager.FEATURE_SENSOR_COMPASS, PackageManager.FEATURE_LOCATION, PackageManager.FEATURE_MICROPHONE}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        for (int type : SENSORS) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        // The facing constant doubles as the camera id, so cameras 0 (back) and 1 (front) are
        // registered.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // A separate camera2 entry with id 0, back-facing and with a flash; removing it, as
        // flashlightWithoutABackCameraTorchIsAFault does, takes the torch away.
        CameraCharacteristics torch = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(torch).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(torch).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", torch);
        shadowOf(app.getSystemService(Vibrator.class)).setHasVibrator(true);
        // Every media source reports a 1000 ms duration and no preparation delay, so playback that
        // the checks start can finish within the simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void dropKeyStore() {
        // The fingerprint test installs a key store, and removing it after every test keeps it
        // from leaking into the next one.
        TestKeyStore.remove();
    }

    @Test
    public void runEndsInTheReportWithFourteenVerdictsAndClearsTheProgress() {
        AutoCheckActivity activity = Robolectric.buildActivity(AutoCheckActivity.class).setup().get();
        // Sixty seconds, in 250 ms steps, is enough time for every step to finish and for the
        // report to open.
        runFor(Duration.ofSeconds(60));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("save_report", false));
        CheckRecordBean record = next.getParcelableExtra("check_record");
        List<String> rows = new ArrayList<>();
        // Flattens each row to name=value so the whole report, order included, compares in one
        // assertion.
        for (CheckReportBean row : record.getCheckReport()) {
            rows.add(row.getName() + "=" + row.getValue());
        }
        // No lock screen is set, so the fingerprint step fails; every other part is present.
        assertEquals(Arrays.asList("无线网络=正常", "蓝牙=正常", "重力感应器=正常", "距离感应器=正常", "光线感应器=正常",
                "水平仪=正常", "指南针=正常", "定位=正常", "指纹=异常", "麦克风=正常", "扬声器=正常", "闪光灯=正常",
                "振动器=正常", "摄像头=正常"), rows);
        // A finished run replaces its saved progress with an empty string.
        assertEquals("", PrefsUtils.getString(app, "auto_check_record"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interruptedRunResumesAtItsFirstUncheckedRow() {
        ActivityController<AutoCheckActivity> first = Robolectric.buildActivity(AutoCheckActivity.class).setup();
        // Five seconds is enough to pass some rows but not to finish; destroying the activity then
        // leaves its progress behind for the next instance.
        runFor(Duration.ofSeconds(5));
        first.pause().stop().destroy();
        // The adapter of the destroyed activity still holds the rows as they stood when it
        // stopped.
        List<CheckReportBean> saved = first.get().adapter.data;
        int resumeAt = 0;
        // Finds the first row still marked 未检测; if every row were checked, this walk would run
        // past the end and throw.
        while (!saved.get(resumeAt).getValue().equals("未检测")) {
            resumeAt++;
        }
        // An index above 2 shows the run got past the first three rows before it was stopped.
        assertTrue(resumeAt > 2);

        AutoCheckActivity again = Robolectric.buildActivity(AutoCheckActivity.class).setup().get();
        // The new instance picks up at that row, with identical rows before it (compared as JSON)
        // and a progress tip naming the row it resumes.
        assertEquals(resumeAt, again.currentIndex);
        assertEquals(new Gson().toJson(saved.subList(0, resumeAt)), new Gson().toJson(again.adapter.data.subList(0, resumeAt)));
        assertEquals("正在检测：" + saved.get(resumeAt).getName(), ((TextView) again.findViewById(R.id.tv_progress_tip)).getText().toString());
    }

    @Test
    public void fingerprintStepPassesWhenTheFingerIsAccepted() throws Exception {
        TestKeyStore.install();
        // The fingerprint step needs a secure keyguard, detected hardware and an enrolled finger;
        // the first test shows that it fails without a lock screen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprintManager = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprintManager.setIsHardwareDetected(true);
        fingerprintManager.setHasEnrolledFingerprints(true);
        // A run saved just before its fingerprint row resumes there.
        List<CheckReportBean> progress = new ArrayList<>();
        // Thirteen rows, with 指纹 at index 11 and 麦克风 at index 12 still unchecked, so the run
        // resumes at the fingerprint step.
        for (String name : new String[]{"品牌", "型号", "存储容量", "无线网络", "蓝牙", "重力感应器", "距离感应器", "光线感应器", "水平仪", "指南针", "定位", "指纹", "麦克风"}) {
            CheckReportBean row = new CheckReportBean();
            row.setName(name);
            row.setValue(name.equals("指纹") || name.equals("麦克风") ? "未检测" : "正常");
            progress.add(row);
        }
        PrefsUtils.put(app, "auto_check_record", new Gson().toJson(progress));

        AutoCheckActivity activity = Robolectric.buildActivity(AutoCheckActivity.class).setup().get();
        // Idling lets the resumed step show its fingerprint dialog before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.fingerprintDialog);
        assertTrue(activity.fingerprintDialog.isAdded());
        // The shadow reports a successful scan to the authentication callback; the idle that
        // follows lets the row update and the dialog close.
        fingerprintManager.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("正常", activity.adapter.data.get(11).getValue());
        assertTrue(!activity.fingerprintDialog.isAdded());
    }

    @Test
    public void flashlightWithoutABackCameraTorchIsAFault() {
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("0");
        // A run saved just before its flashlight row resumes there.
        List<CheckReportBean> progress = new ArrayList<>();
        for (String name : new String[]{"品牌", "型号", "存储容量", "无线网络", "蓝牙", "重力感应器", "距离感应器", "光线感应器", "水平仪",
                "指南针", "定位", "指纹", "麦克风", "扬声器", "闪光灯", "振动器", "摄像头"}) {
            CheckReportBean row = new CheckReportBean();
            row.setName(name);
            // Rows 0 to 13 are normal and rows 14 to 16 are unchecked, so the run resumes at 闪光灯,
            // index 14.
            row.setValue(progress.size() < 14 ? "正常" : "未检测");
            progress.add(row);
        }
        PrefsUtils.put(app, "auto_check_record", new Gson().toJson(progress));

        AutoCheckActivity activity = Robolectric.buildActivity(AutoCheckActivity.class).setup().get();
        runFor(Duration.ofSeconds(3));
        assertEquals("异常", activity.adapter.data.get(14).getValue());
    }

    /** Advances the clock in small steps, answering each sensor that a step listens to. */
    private void runFor(Duration duration) {
        // Each 250 ms step idles the main looper, then sends a {1, 0, 0} reading to the listeners
        // of every sensor in SENSORS; a 60 s run is 240 such steps.
        for (long ms = 0; ms < duration.toMillis(); ms += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (Sensor sensor : sensorManagerSensors()) {
                shadowOf(sensorManager).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{1f, 0f, 0f}).build(), sensor);
            }
        }
    }

    private List<Sensor> sensorManagerSensors() {
        List<Sensor> sensors = new ArrayList<>();
        for (int type : SENSORS) {
            sensors.add(sensorManager.getDefaultSensor(type));
        }
        return sensors;
    }
}
