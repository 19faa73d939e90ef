/*
 * Runs a manual hardware checklist on one screen. Each tile click starts a test: a sub-activity, a
 * system settings screen, a sensor listener, a broadcast receiver, looping audio, vibration or a
 * fingerprint prompt. The result comes from the user's button choice, a sensor, or an activity
 * result. Every result is put into the shared checkResults map, written as Gson JSON to the
 * "manual_check_record" preference, and painted into its tile by applyItemStatus, so the map
 * survives restarts and initViews can repaint it. Submitting turns the map into an ordered report
 * list and uploads it for the logged-in user or for a user id read from a scanned QR code.
 * Presenter callbacks return model info, warranty-query text and save results, and static trigger
 * methods let permission callback objects re-enter private steps after a grant.
 */
package com.melvenia.gk.check.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.bean.CheckReportBean;
import com.melvenia.gk.check.bean.ModelBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;
import com.google.gson.Gson;

import app.check.bean.ManualCheckCallPermissionCallback;
import app.check.bean.ManualCheckCameraCallback;
import app.check.bean.ManualCheckFingerprintCallback;
import app.check.bean.ManualCheckRecordCallback;
import app.check.bean.ManualCheckStoragePermissionCallback;
import app.check.callback.AiQueryCallback;
import app.check.callback.ModelInfoCallback;
import app.check.callback.SaveCheckCallback;
import app.check.fingerprint.FingerprintFragment;
import app.check.query.AiQueryPresenter;
import app.check.query.ModelInfoPresenter;
import app.check.query.SaveCheckPresenter;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.ImageLoader;
import app.media.NetworkUtils;
import app.media.PrefsUtils;
import app.media.StatusBarUtils;
import app.ui.DeviceInfoUtils;
import app.ui.DialogBuilder;
import app.ui.PermissionDialogs;
import app.ui.PhoneNumberHelper;
import app.ui.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Implements the three presenter callback interfaces, so the presenters built here with this
 * activity as argument report back through getModelInfoResult, aiQueryResult, aiQueryFailResult,
 * saveCheckResult and requestFailureWithCode.
 */
public class ManualCheckActivity extends BaseActivity implements SaveCheckCallback, ModelInfoCallback, AiQueryCallback {
    /**
     * Each check item has a tile layout, a title TextView and a status TextView. applyItemStatus
     * recolours all three together. ButterKnife fills these fields in onCreate before initViews
     * reads them, so any view read earlier than that would still be null.
     */
    @BindView(R.id.ll_screen)
    public LinearLayout llScreen;
    @BindView(R.id.tv_screen)
    public TextView tvScreen;
    @BindView(R.id.tv_screen_title)
    public TextView tvScreenTitle;
    @BindView(R.id.ll_touch)
    public LinearLayout llTouch;
    @BindView(R.id.tv_touch)
    public TextView tvTouch;
    @BindView(R.id.tv_touch_title)
    public TextView tvTouchTitle;
    @BindView(R.id.ll_call)
    public LinearLayout llCall;
    @BindView(R.id.tv_call)
    public TextView tvCall;
    @BindView(R.id.tv_call_title)
    public TextView tvCallTitle;
    @BindView(R.id.ll_wifi)
    public LinearLayout llWifi;
    @BindView(R.id.tv_wifi)
    public TextView tvWifi;
    @BindView(R.id.tv_wifi_title)
    public TextView tvWifiTitle;
    @BindView(R.id.ll_bluetooth)
    public LinearLayout llBluetooth;
    @BindView(R.id.tv_bluetooth)
    public TextView tvBluetooth;
    @BindView(R.id.tv_bluetooth_title)
    public TextView tvBluetoothTitle;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.tv_light)
    public TextView tvLight;
    @BindView(R.id.tv_light_title)
    public TextView tvLightTitle;
    @BindView(R.id.ll_back_camera)
    public LinearLayout llBackCamera;
    @BindView(R.id.tv_back_camera)
    public TextView tvBackCamera;
    @BindView(R.id.tv_back_camera_title)
    public TextView tvBackCameraTitle;
    @BindView(R.id.ll_front_camera)
    public LinearLayout llFrontCamera;
    @BindView(R.id.tv_front_camera)
    public TextView tvFrontCamera;
    @BindView(R.id.tv_front_camera_title)
    public TextView tvFrontCameraTitle;
    @BindView(R.id.ll_distance_sensor)
    public LinearLayout llDistanceSensor;
    @BindView(R.id.tv_distance_sensor)
    public TextView tvDistanceSensor;
    @BindView(R.id.tv_distance_sensor_title)
    public TextView tvDistanceSensorTitle;
    @BindView(R.id.ll_receiver)
    public LinearLayout llReceiver;
    @BindView(R.id.tv_receiver)
    public TextView tvReceiver;
    @BindView(R.id.tv_receiver_title)
    public TextView tvReceiverTitle;
    @BindView(R.id.ll_loudspeaker)
    public LinearLayout llLoudspeaker;
    @BindView(R.id.tv_loudspeaker)
    public TextView tvLoudspeaker;
    @BindView(R.id.tv_loudspeaker_title)
    public TextView tvLoudspeakerTitle;
    @BindView(R.id.ll_vibrator)
    public LinearLayout llVibrator;
    @BindView(R.id.tv_vibrator)
    public TextView tvVibrator;
    @BindView(R.id.tv_vibrator_title)
    public TextView tvVibratorTitle;
    @BindView(R.id.ll_lightness)
    public LinearLayout llLightness;
    @BindView(R.id.tv_lightness)
    public TextView tvLightness;
    @BindView(R.id.tv_lightness_title)
    public TextView tvLightnessTitle;
    @BindView(R.id.ll_recorder)
    public LinearLayout llRecorder;
    @BindView(R.id.tv_recorder)
    public TextView tvRecorder;
    @BindView(R.id.tv_recorder_title)
    public TextView tvRecorderTitle;
    @BindView(R.id.ll_compass)
    public LinearLayout llCompass;
    @BindView(R.id.tv_compass)
    public TextView tvCompass;
    @BindView(R.id.tv_compass_title)
    public TextView tvCompassTitle;
    @BindView(R.id.ll_key)
    public LinearLayout llKey;
    @BindView(R.id.tv_key)
    public TextView tvKey;
    @BindView(R.id.tv_key_title)
    public TextView tvKeyTitle;
    @BindView(R.id.ll_gravity_sensor)
    public LinearLayout llGravitySensor;
    @BindView(R.id.tv_gravity_sensor)
    public TextView tvGravitySensor;
    @BindView(R.id.tv_gravity_sensor_title)
    public TextView tvGravitySensorTitle;
    @BindView(R.id.ll_charge)
    public LinearLayout llCharge;
    @BindView(R.id.tv_charge)
    public TextView tvCharge;
    @BindView(R.id.tv_charge_title)
    public TextView tvChargeTitle;
    @BindView(R.id.ll_fingerprint)
    public LinearLayout llFingerprint;
    @BindView(R.id.tv_fingerprint)
    public TextView tvFingerprint;
    @BindView(R.id.tv_fingerprint_title)
    public TextView tvFingerprintTitle;
    /**
     * The query tile has only a title and a status view, and it is painted by applyQueryStatus
     * instead of applyItemStatus because its stored value is free text rather than a status word.
     */
    @BindView(R.id.ll_query)
    public LinearLayout llQuery;
    @BindView(R.id.tv_query_title)
    public TextView tvQueryTitle;
    @BindView(R.id.tv_query)
    public TextView tvQuery;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;
    /**
     * Filled in initViews from DeviceInfoUtils. Both are sent as "ram" and "rom" in the upload and
     * joined as "ram+rom" in the query dialog's device-info rows.
     */
    public String ramSize;
    public String romSize;
    /**
     * Maps an item key such as "screen", "touch" or "distanceSensor" to its result text. initViews
     * always leaves it non-null, but every writer still recreates it when null before putting.
     * After each put, the whole map is serialised again into the preference, so the stored record
     * always holds every result so far.
     */
    public ConcurrentHashMap<String, String> checkResults = null;
    /**
     * Request codes passed to startActivityForResult, one per branch of onActivityResult. The two
     * camera codes are also read by takePhoto and showCameraConfirmDialog to choose the camera
     * facing and the dialog texts.
     */
    public final int requestScreen = 1001;
    public final int requestTouch = 1002;
    public final int requestWifi = 1003;
    public final int requestBluetooth = 1004;
    public final int requestBackCamera = 1005;
    public final int requestFrontCamera = 1006;
    public final int requestCompass = 1007;
    public final int requestGravity = 1008;
    public final int requestQrCode = 1009;
    /**
     * Set by showCameraDialog before its early returns, then read by cameraClickListener to decide
     * whether the chosen label goes under "backCamera" or "frontCamera".
     */
    public boolean isBackCamera = true;
    /**
     * Set by showSpeakerDialog only once a new dialog is really built. speakerClickListener reads
     * it to store the result under "receiver" or "loudspeaker".
     */
    public boolean isReceiver = true;
    /**
     * Gates handleVolumeKey so volume presses count only while the key dialog is open. It is set
     * on a key-tile click and cleared by markKeyNormal or by the abnormal button.
     */
    public boolean isKeyTesting = false;
    /**
     * Created only by playTestSound and only when null. speakerClickListener stops it, releases it
     * and sets it back to null, so a new sound can start only after the previous speaker dialog
     * was answered.
     */
    public MediaPlayer mediaPlayer;
    /**
     * One field per dialog kind. Each show method returns early while its own dialog is showing
     * and otherwise builds a fresh dialog, so at most one dialog of each kind is visible at a
     * time.
     */
    public AlertDialog callDialog;
    public AlertDialog callCheckDialog;
    public AlertDialog wifiDialog;
    public AlertDialog lightDialog;
    public AlertDialog bluetoothDialog;
    public AlertDialog cameraDialog;
    public AlertDialog cameraConfirmDialog;
    public AlertDialog distanceDialog;
    public AlertDialog speakerDialog;
    public AlertDialog vibratorDialog;
    public AlertDialog recorderDialog;
    public AlertDialog lightnessDialog;
    public AlertDialog keyDialog;
    /**
     * Views taken from the key dialog layout by showKeyDialog. handleVolumeKey uses which image is
     * hidden to remember which volume key was already pressed.
     */
    public TextView keyTipText;
    public ImageView volumeUpImage;
    public ImageView volumeDownImage;
    public AlertDialog chargeDialog;
    public AlertDialog queryDialog;
    /**
     * Seeded in initViews from Build values with an empty name and network. getModelInfoResult
     * replaces it when the server answers with code "0" and data, and uploadReport and
     * buildDeviceInfo read whichever is current.
     */
    public ModelBean deviceModel = null;
    public Vibrator vibrator;
    /**
     * Used only below API 23. It holds the camera opened for the torch so that the later off-call
     * can reach the same instance and release it.
     */
    private Camera torchCamera;
    /**
     * Created lazily by recordAndPlay and dropped by recorderClickListener. isRecording stays true
     * during the three-second capture, and the retry button refuses to act while it is set.
     */
    public VoiceRecorder audioRecorder;
    public boolean isRecording = false;
    public Dialog permissionDialog;
    public SensorManager sensorManager;
    public PowerManager powerManager;

    /**
     * Holds whichever sensor was registered last. The proximity and light tests both overwrite it.
     */
    public Sensor activeSensor;
    /**
     * Created once by registerProximity and kept across distance tests. It is released by the
     * listener, the timeout task or onDestroy.
     */
    public PowerManager.WakeLock proximityWakeLock;
    public SeekBar lightnessSeekBar;

    public FingerprintFragment fingerprintFragment;
    /**
     * Created lazily by requestQuery and reused for later queries. The close button and onDestroy
     * detach it and set it to null.
     */
    public AiQueryPresenter aiQueryPresenter;
    /**
     * Views from the most recently inflated query dialog, assigned in showQueryDialog before
     * applyQueryResult or requestQuery touch them. The query callbacks therefore always update the
     * latest dialog.
     */
    public ScrollView queryResultScroll;
    public LinearLayout queryResultLayout;
    public LinearLayout queryLoadingLayout;
    public TextView queryNoDataText;
    /**
     * Set only after a dial intent is started. onResume consumes it once to ask for the call
     * result when the user comes back from the call.
     */
    public boolean awaitingCallReturn = false;

    /**
     * Sends the report to the save endpoint. With no network it returns at once, without a toast
     * and without showing loading. Model fields can be the empty strings seeded in initViews if
     * model info never arrived. The loading dialog shown here is dismissed only by saveCheckResult
     * or requestFailureWithCode.
     */
    private void uploadReport(String userId, ArrayList<CheckReportBean> checkReportBeans) {
        if (!NetworkUtils.isNetworkAvailable(ManualCheckActivity.this)) {
            return;
        }
        SaveCheckPresenter savePresenter = new SaveCheckPresenter(ManualCheckActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", deviceModel.getType());
        params.put("brand", deviceModel.getBrand());
        params.put("ram", ramSize);
        params.put("rom", romSize);
        params.put("phoneName", deviceModel.getName());
        params.put("network", deviceModel.getNetwork());
        // The report travels as one form field holding a JSON array of CheckReportBean, in the
        // order buildReport produced.
        params.put("report", new Gson().toJson(checkReportBeans));
        // The own-account path passes "" here, so registerUserId is sent only when the id came
        // from a scanned QR code.
        if (!TextUtils.isEmpty(userId)) {
            params.put("registerUserId", userId);
        }
        DialogHelper.getInstance().showLoading(ManualCheckActivity.this);
        savePresenter.saveCheck(AppUtils.addCommonParams(this, params));
    }

    /**
     * ButterKnife binds this one method to every listed view id. The switch on the view id chooses
     * which test to start.
     */
    @OnClick({R.id.iv_back, R.id.ll_screen, R.id.ll_touch, R.id.ll_call, R.id.ll_wifi, R.id.ll_bluetooth,
            R.id.ll_light, R.id.ll_back_camera, R.id.ll_front_camera, R.id.ll_distance_sensor, R.id.ll_receiver,
            R.id.ll_loudspeaker, R.id.ll_vibrator, R.id.ll_lightness, R.id.ll_recorder, R.id.ll_compass,
            R.id.ll_gravity_sensor, R.id.ll_charge, R.id.ll_key, R.id.ll_fingerprint, R.id.ll_query,
            R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_screen:
                startActivityForResult(new Intent(this, CheckScreenActivity.class), requestScreen);
                AppUtils.overrideEnterTransition(this);
                break;
            case R.id.ll_touch:
                startActivityForResult(new Intent(this, CheckTouchActivity.class), requestTouch);
                AppUtils.overrideEnterTransition(this);
                break;
            case R.id.ll_call:
                // getOperatorType returns -1 when there is no SIM; dialSim handles that value and
                // picks a number for the other values.
                dialSim(AppUtils.getOperatorType(this));
                break;
            case R.id.ll_wifi:
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), requestWifi);
                AppUtils.overrideEnterTransition(this);
                break;
            case R.id.ll_bluetooth:
                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), requestBluetooth);
                AppUtils.overrideEnterTransition(this);
                break;
            case R.id.ll_light:
                // The torch goes on before the dialog appears, so the user can judge it.
                // lightClickListener turns it off on any answer.
                setFlashlight(true);
                showLightDialog();
                break;
            case R.id.ll_back_camera:
                checkCameraPermission(requestBackCamera);
                break;
            case R.id.ll_front_camera:
                checkCameraPermission(requestFrontCamera);
                break;
            case R.id.ll_distance_sensor:
                showDistanceDialog();
                // The proximity listener is registered one second after the dialog is shown. The
                // Handler is created on the UI thread, so registration also runs there.
                new Handler().postDelayed(() -> registerProximity(), 1000);
                break;
            case R.id.ll_receiver:
                // The receiver test routes the voice-call stream, which plays through the
                // earpiece. The loudspeaker case below routes the music stream with the speaker
                // on.
                routeAudioStream(AudioManager.STREAM_VOICE_CALL);
                showSpeakerDialog(true);
                break;
            case R.id.ll_loudspeaker:
                routeAudioStream(AudioManager.STREAM_MUSIC);
                showSpeakerDialog(false);
                break;
            case R.id.ll_vibrator:
                // Vibration starts before the dialog and repeats until vibratorClickListener
                // cancels it.
                startVibration();
                showVibratorDialog();
                break;
            case R.id.ll_lightness:
                // The dialog must be shown first because it creates lightnessSeekBar and sets its
                // maximum. lightnessListener calls getMax on that seek bar with every reading, so
                // registering before the seek bar exists would fail on the first event.
                showLightnessDialog();
                if (sensorManager == null)
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // The light sensor reuses the activeSensor field.
                activeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                sensorManager.registerListener(lightnessListener, activeSensor, SensorManager.SENSOR_DELAY_NORMAL);
                break;
            case R.id.ll_recorder:
                // Without a microphone no dialog is shown: the recorder is stored as abnormal
                // straight away, persisted, and painted red.
                if (AppUtils.hasMicrophone(ManualCheckActivity.this)) {
                    checkRecorderPermission();
                } else {
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("recorder", "异常");
                    PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
                    applyItemStatus("异常", llRecorder, tvRecorderTitle, tvRecorder);
                }
                break;
            case R.id.ll_compass:
                startActivityForResult(new Intent(this, CheckCompassActivity.class), requestCompass);
                AppUtils.overrideEnterTransition(this);
                break;
            case R.id.ll_gravity_sensor:
                startActivityForResult(new Intent(this, CheckGravityActivity.class), requestGravity);
                AppUtils.overrideEnterTransition(this);
                break;
            case R.id.ll_charge:
                showChargeDialog();
                // Registration waits 500 ms after the dialog appears. ACTION_BATTERY_CHANGED is a
                // sticky broadcast, so the receiver gets the current battery state as soon as it
                // is registered; a phone already on the charger passes at once.
                new Handler().postDelayed(() -> registerReceiver(chargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)), 500);
                break;
            case R.id.ll_key:
                // The flag is raised before the dialog exists, so key events that arrive while the
                // dialog opens are already counted.
                isKeyTesting = true;
                showKeyDialog();
                break;
            case R.id.ll_fingerprint:
                // The fingerprint test goes on only when the availability check passes; otherwise
                // the click does nothing here.
                if (AppUtils.checkFingerprintAvailable(this, true)) {
                    checkFingerprintPermission();
                }
                break;
            case R.id.ll_query:
                showQueryDialog();
                break;
            case R.id.btn_submit:
                // Submitting needs at least one stored result. Otherwise a toast asks the user to
                // run a check first and no dialog opens.
                if (checkResults == null || checkResults.size() == 0) {
                    AppUtils.showShortToast(this, "请先检测");
                    return;
                }
                showSaveReportDialog(buildReport());
                break;
            default:
                break;
        }
    }

    /**
     * Loads the "default_key" AES key that createFingerprintKey generated and initialises an
     * AES/CBC/PKCS7 cipher for encryption. Because the key requires user authentication, the
     * cipher is handed to FingerprintFragment so a fingerprint can unlock it. On any exception the
     * stack trace is printed and no prompt or result appears.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher(KeyStore keyStore) {
        try {
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            showFingerprintFragment(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters here: the layout must be set before ButterKnife binds it, and initViews
     * reads the bound tiles, so it has to run after bind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_check);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Static entry points for callback objects built with this activity, such as the permission
     * callbacks. They re-enter private steps (dialing, key creation, recording, camera confirm)
     * once the user grants a permission.
     */
    public static void triggerDial(ManualCheckActivity activity, String number) {
        activity.dialNumber(number);
    }

    public static void triggerCreateFingerprintKey(ManualCheckActivity activity) {
        activity.createFingerprintKey();
    }

    public static void triggerRecordAndPlay(ManualCheckActivity activity) {
        activity.recordAndPlay();
    }

    public static void promptCameraConfirm(ManualCheckActivity activity, int requestCode) {
        activity.showCameraConfirmDialog(requestCode);
    }

    /**
     * Gets the sensor and power managers on first use. The wake lock is created with the
     * proximity-screen-off type, which turns the screen off while something covers the sensor. The
     * listener is registered again on every distance-test click.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void registerProximity() {
        if (sensorManager == null)
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (proximityWakeLock == null) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }

        activeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(proximityListener, activeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Implements the distance test. A reading of exactly 0 counts as near and any other reading as
     * far. For readings 5, 0, 5: the first 5 is ignored because the lock is not held; the 0
     * acquires the lock and schedules the 5 s timeout; the second 5 finds the lock held, so the
     * test passes.
     */
    public SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                if (values[0] == 0.0) {
                    // Re-acquiring is skipped while the lock is held, so repeated near readings
                    // schedule only one timeout.
                    if (!proximityWakeLock.isHeld()) {
                        try {
                            proximityWakeLock.acquire();
                            // If no far reading arrives within five seconds, proximityTimeoutTask
                            // records the sensor as abnormal.
                            handler.postDelayed(proximityTimeoutTask, 5000);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // A far reading while the lock is held means a near-then-far transition took
                    // place, so the test passes.
                    if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
                        try {
                            sensorManager.unregisterListener(proximityListener);
                            // Reference counting is turned off so that one release frees the lock
                            // no matter how many acquires happened.
                            proximityWakeLock.setReferenceCounted(false);
                            proximityWakeLock.release();
                            // The timeout must be removed, or it would later overwrite this normal
                            // result with abnormal.
                            handler.removeCallbacks(proximityTimeoutTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (distanceDialog != null && distanceDialog.isShowing()) {
                            distanceDialog.dismiss();
                        }
                        if (checkResults == null) {
                            checkResults = new ConcurrentHashMap<>();
                        }
                        checkResults.put("distanceSensor", "正常");
                        PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
                        applyItemStatus("正常", llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Drives the brightness test from the light sensor. The lux reading is cut to an int and
     * clamped to the range 25 to the seek bar maximum. With a maximum of 500, 1200 lux gives 500
     * and 3 lux gives 25. The clamped value moves the disabled seek bar and sets the screen
     * brightness.
     */
    public SensorEventListener lightnessListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            if (values != null && event.sensor.getType() == Sensor.TYPE_LIGHT) {
                int maxProgress = lightnessSeekBar.getMax();
                int progress = (int) event.values[0];
                // The upper bound is tested first. The maximum set by showLightnessDialog is never
                // below 500, so the two bounds cannot cross.
                if (progress > maxProgress) {
                    progress = maxProgress;
                } else if (progress < 25) {
                    progress = 25;
                }
                if (lightnessDialog != null && lightnessDialog.isShowing()) {
                    if (lightnessSeekBar != null) {
                        // The animated setProgress overload exists only from API 24; older devices
                        // jump straight to the value.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            lightnessSeekBar.setProgress(progress, true);
                        } else {
                            lightnessSeekBar.setProgress(progress);
                        }
                    }
                }
                // Brightness follows the sensor for as long as the listener stays registered, even
                // when the dialog is not showing. lightnessClickListener ends that.
                AppUtils.setScreenBrightness(ManualCheckActivity.this, progress, maxProgress);
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Created when the activity object is built, so it posts to the main looper. It is kept in a
     * field so that removeCallbacks can cancel exactly the proximity timeout posted on it.
     */
    public Handler handler = new Handler();
    /**
     * Runs five seconds after a near reading when no far reading came. It stops listening,
     * releases the wake lock, closes the dialog and stores abnormal. Exceptions from unregistering
     * or releasing are only printed, so the result is still recorded.
     */
    public Runnable proximityTimeoutTask = new Runnable() {
        public void run() {
            try {
                sensorManager.unregisterListener(proximityListener);
                proximityWakeLock.setReferenceCounted(false);
                proximityWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (distanceDialog != null && distanceDialog.isShowing()) {
                distanceDialog.dismiss();
            }
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("distanceSensor", "异常");
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyItemStatus("异常", llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
        }
    };

    /**
     * Sets the speakerphone flag and then the audio mode. With a null manager it fetches the
     * system one, as speakerClickListener relies on. Any exception is printed and ignored.
     */
    private void applyAudioRoute(AudioManager audioManager, int mode, boolean speakerOn) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
            }
            audioManager.setSpeakerphoneOn(speakerOn);
            audioManager.setMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the voice-call stream, selects communication mode with the speaker off (earpiece). Any
     * other stream gets normal mode with the speaker on. The target volume is half the maximum
     * with integer division: with a maximum of 15 the target is 7. Music is always set to 7, even
     * down from 12; call volume is raised from 3 to 7 but a call volume of 10 is kept.
     */
    private void routeAudioStream(int stream) {
        try {
            AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
            if (stream == AudioManager.STREAM_VOICE_CALL) {
                applyAudioRoute(audioManager, AudioManager.MODE_IN_COMMUNICATION, false);
            } else {
                applyAudioRoute(audioManager, AudioManager.MODE_NORMAL, true);
            }
            int current = audioManager.getStreamVolume(stream);
            if (stream == AudioManager.STREAM_MUSIC || current < audioManager.getStreamMaxVolume(stream) / 2) {
                audioManager.setStreamVolume(stream, audioManager.getStreamMaxVolume(stream) / 2, AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Playback is attempted even when routing threw, because the catch above ends only the
        // routing part.
        playTestSound(stream);
    }

    /**
     * Plays a looping raw sound chosen by stream. Because it acts only when mediaPlayer is null, a
     * second tap while a sound plays neither restarts it nor switches the file. The stream type
     * must be set before setDataSource and prepare so the sound goes out on the routed stream.
     */
    private void playTestSound(int stream) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor fd = null;
            Resources res = getResources();
            if (stream == AudioManager.STREAM_VOICE_CALL) {
                fd = res.openRawResourceFd(R.raw.receiver);
            } else {
                fd = res.openRawResourceFd(R.raw.loudspeaker);
            }
            mediaPlayer.setAudioStreamType(stream);
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The pattern waits 100 ms, vibrates 1000 ms, pauses 10 ms, then vibrates 1000 ms. Repeat
     * index 1 restarts from the first 1000 ms buzz, so it loops until vibratorClickListener
     * cancels it.
     */
    private void startVibration() {
        vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 1000, 10, 1000};
        vibrator.vibrate(pattern, 1);
    }

    /**
     * A two-step check: the first key pressed hides its own image and asks for the other key; a
     * press of the other key, once the first image is hidden, marks the keys normal. For up then
     * down: up hides the up image, then down finds it hidden and passes. The key action is not
     * checked, so press and release both arrive, and a repeated same key only repeats the hide
     * step.
     */
    private void handleVolumeKey(int keyCode, KeyEvent event) {
        if (!isKeyTesting) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeUpImage != null && volumeDownImage != null) {
                if (volumeDownImage.getVisibility() == View.GONE) {
                    markKeyNormal();
                } else {
                    keyTipText.setText("请按手机物理按键音量-键");
                    volumeUpImage.setVisibility(View.GONE);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumeUpImage != null && volumeDownImage != null) {
                if (volumeUpImage.getVisibility() == View.GONE) {
                    markKeyNormal();
                } else {
                    keyTipText.setText("请按手机物理按键音量+键");
                    volumeDownImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Records the keys as normal, persists the map, stops counting key events and closes the
     * dialog. It is reached only from handleVolumeKey.
     */
    private void markKeyNormal() {
        if (checkResults == null) {
            checkResults = new ConcurrentHashMap<>();
        }
        checkResults.put("key", "正常");
        applyItemStatus("正常", llKey, tvKeyTitle, tvKey);
        PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
        isKeyTesting = false;
        if (keyDialog != null && keyDialog.isShowing()) {
            keyDialog.dismiss();
        }
    }

    /**
     * An operator type of -1 means no SIM: only a toast is shown. Types 1, 2 and 3 pick their own
     * number, and any other value keeps the default set before the switch. Without call
     * permission, a two-button explanation appears while the "call_phone" preference is still
     * true. Declining sets the preference false, so later clicks only show the settings toast.
     */
    private void dialSim(int operatorType) {
        if (operatorType == -1) {
            AppUtils.showShortToast(this, "请插入SIM卡");
        } else {
            String number = "10086";
            switch (operatorType) {
                case 1:
                    number = "10086";
                    break;
                case 2:
                    number = "10010";
                    break;
                case 3:
                    number = "10000";
                    break;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                dialNumber(number);
            } else if(PrefsUtils.getBoolean(this, "call_phone", Boolean.TRUE)){
                // The lambda needs an effectively final copy of the number. The permission
                // callback receives it so it can dial after the grant.
                String finalNumber = number;
                DialogHelper.getInstance().showTwoButtonNonCancelable(ManualCheckActivity.this, getString(R.string.warning_tip),
                        "需要您授权麦克风权限才能检测送话器是否正常", "不授权", "授权", view -> {
                            PrefsUtils.put(this, "call_phone", Boolean.FALSE);
                            AppUtils.showShortToast(this, "请在设置开启拨打电话权限才能正常检测");
                        }, view -> {
                            PermissionDialogs.requestCallPermission(ManualCheckActivity.this, new ManualCheckCallPermissionCallback(ManualCheckActivity.this, finalNumber));
                        });
            } else {
                AppUtils.showShortToast(this, "请在设置开启拨打电话权限才能正常检测");
            }
        }
    }

    /**
     * Starts ACTION_CALL and raises awaitingCallReturn, so onResume shows the call-result dialog
     * when the user comes back. If the start throws, the error text is stored as the call result;
     * it is not the normal marker, so the tile turns red with that text.
     */
    private void dialNumber(String number) {
        try {
            AppUtils.startActivitySafely(this, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            awaitingCallReturn = true;
        } catch (Exception e) {
            AppUtils.showShortToast(this, "拨号异常");
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("call", "拨号异常");
            PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
            applyItemStatus("拨号异常", llCall, tvCallTitle, tvCall);
        }
    }

    /**
     * From API 23, sets torch mode on every camera that has a flash and faces back, and skips all
     * others. Exceptions, including those from unavailable cameras, are printed and ignored, so
     * the dialog still appears after a failed torch.
     */
    private void setFlashlight(boolean open) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager camManager = (CameraManager) getApplication().getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIdList = camManager.getCameraIdList();
                for (String cameraId : cameraIdList) {
                    CameraCharacteristics cameraCharacteristics = camManager.getCameraCharacteristics(cameraId);
                    //查看该相机设备是否包含闪光灯
                    boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

                    int facingDirection = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    //前置摄像头固定不允许打开
                    if (flashAvailable && facingDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        camManager.setTorchMode(cameraId, open);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Below API 23, the default camera is opened and set to torch, and kept open
                // until the torch is turned off, when it is released. Any failure in opening is
                // swallowed.
                Camera camera = torchCamera != null ? torchCamera : Camera.open();
                Camera.Parameters params = camera.getParameters();
                if (open) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(params);
                if (open) {
                    torchCamera = camera;
                } else {
                    torchCamera = null;
                    camera.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the charge test only on a charging or full status. Any other status, such as
     * discharging, is ignored, so the dialog keeps waiting until the user plugs in or answers
     * through chargeClickListener. It unregisters itself first so that later battery broadcasts do
     * not record the result again.
     */
    public BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL) {
                    try {
                        unregisterReceiver(chargeReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("charge", "正常");
                    PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
                    applyItemStatus("正常", llCharge, tvChargeTitle, tvCharge);
                    if (chargeDialog != null && chargeDialog.isShowing()) {
                        chargeDialog.dismiss();
                    }
                }
            }
        }
    };
    /**
     * Reacts only to screen-off while the key test runs, and then unregisters itself. Any other
     * broadcast, or a screen-off outside the key test, is ignored.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @SuppressLint("InvalidWakeLockTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action) && isKeyTesting) {
                try {
                    unregisterReceiver(screenOffReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> {
                }, 500);
            }
        }
    };

    /**
     * Releases what the tests may still hold: the wake lock, the pre-API-23 torch camera and the
     * query presenter. Releasing a wake lock that is not held throws, and the empty catch absorbs
     * that. The wake lock is set to null only when its release succeeds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (proximityWakeLock != null) {
            try {
                proximityWakeLock.release();
                proximityWakeLock = null;
            } catch (Exception e) {

            }
        }
        if (powerManager != null) {
            powerManager = null;
        }
        if (torchCamera != null) {
            torchCamera.release();
            torchCamera = null;
        }
        if (aiQueryPresenter != null) {
            aiQueryPresenter.detachView();
            aiQueryPresenter = null;
        }
    }

    /**
     * Closes the fingerprint fragment if it is still attached, then maps true to the normal marker
     * and false to the abnormal one. A toast tells the user which, and the result is stored under
     * "fingerprint".
     */
    public void onAuthenticated(Boolean result) {
        if (fingerprintFragment != null && fingerprintFragment.isAdded()) {
            fingerprintFragment.dismiss();
        }
        if (checkResults == null) {
            checkResults = new ConcurrentHashMap<>();
        }
        String checkResult;
        if (result) {
            AppUtils.showShortToast(this, "指纹认证成功");
            checkResult = "正常";
        } else {
            AppUtils.showShortToast(this, "指纹认证失败");
            checkResult = "异常";
        }
        checkResults.put("fingerprint", checkResult);
        PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
        applyItemStatus(checkResult, llFingerprint, tvFingerprintTitle, tvFingerprint);
    }

    /**
     * Hides the loading view first. On a null response or a code other than "0" it returns and
     * shows nothing further. Data goes to applyQueryResult. Null data is treated as unsupported:
     * the unsupported marker is stored and the no-data text replaces the result list.
     */
    @Override
    public void aiQueryResult(ObjModeBean<String> result) {
        queryLoadingLayout.setVisibility(View.GONE);
        if (result == null || !result.getCode().equals("0")) {
            return;
        }
        if (result.getData() != null) {
            applyQueryResult(result.getData());
        } else {
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("query", "不支持");
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyQueryStatus("不支持");
            queryResultScroll.setVisibility(View.GONE);
            if (queryNoDataText != null) {
                queryNoDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A failed request only hides loading and shows the no-data text; no query result is stored,
     * so the tile keeps its previous state.
     */
    @Override
    public void aiQueryFailResult(String errorMsg) {
        queryLoadingLayout.setVisibility(View.GONE);
        queryNoDataText.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the Build-based model unless the server answers with code "0" and non-null data. An
     * ignored answer leaves the model as it was.
     */
    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> modelBean) {
        if (modelBean == null || !modelBean.getCode().equals("0") || modelBean.getData() == null) {
            return;
        }
        deviceModel = modelBean.getData();
    }

    /**
     * The sub-activity checks (screen, touch, compass, gravity) need RESULT_OK and data, and store
     * the "result" extra exactly as returned. The Wi-Fi, Bluetooth and camera branches ignore
     * resultCode and open their dialogs on any return, including cancel, so the user always judges
     * by hand.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestScreen:
                if (data != null && resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("screen", result);
                    PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
                    applyItemStatus(result, llScreen, tvScreenTitle, tvScreen);
                }
                break;
            case requestTouch:
                if (data != null && resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("touch", result);
                    PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
                    applyItemStatus(result, llTouch, tvTouchTitle, tvTouch);
                }
                break;
            case requestWifi:
                showWifiDialog();
                break;
            case requestBluetooth:
                showBtDialog();
                break;
            case requestBackCamera:
                showCameraDialog(true);
                break;
            case requestFrontCamera:
                showCameraDialog(false);
                break;
            case requestCompass:
                if (data != null && resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("compass", result);
                    PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
                    applyItemStatus(result, llCompass, tvCompassTitle, tvCompass);
                }
                break;
            case requestGravity:
                if (data != null && resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("gravitySensor", result);
                    PrefsUtils.put(this, "manual_check_record", new Gson().toJson(checkResults));
                    applyItemStatus(result, llGravitySensor, tvGravitySensorTitle, tvGravitySensor);
                }
                break;
            // The scanned text is read as a URL-style string. Only a non-empty "referee_code"
            // parameter triggers an upload, and the report is rebuilt from the current map at that
            // moment.
            case requestQrCode:
                if (data != null && resultCode == RESULT_OK) {
                    String code = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(code)) {
                        String userId = AppUtils.getQueryParam(code, "referee_code");
                        if (!TextUtils.isEmpty(userId)) {
                            uploadReport(userId, buildReport());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repaints every tile from the map. A missing key gives null, which applyItemStatus paints as
     * pending. The query tile changes only when it has a non-empty stored value.
     */
    private void refreshResultViews() {
        applyItemStatus(checkResults.get("screen"), llScreen, tvScreenTitle, tvScreen);
        applyItemStatus(checkResults.get("touch"), llTouch, tvTouchTitle, tvTouch);
        applyItemStatus(checkResults.get("call"), llCall, tvCallTitle, tvCall);
        applyItemStatus(checkResults.get("wifi"), llWifi, tvWifiTitle, tvWifi);
        applyItemStatus(checkResults.get("bluetooth"), llBluetooth, tvBluetoothTitle, tvBluetooth);
        applyItemStatus(checkResults.get("light"), llLight, tvLightTitle, tvLight);
        applyItemStatus(checkResults.get("backCamera"), llBackCamera, tvBackCameraTitle, tvBackCamera);
        applyItemStatus(checkResults.get("frontCamera"), llFrontCamera, tvFrontCameraTitle, tvFrontCamera);
        applyItemStatus(checkResults.get("distanceSensor"), llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
        applyItemStatus(checkResults.get("receiver"), llReceiver, tvReceiverTitle, tvReceiver);
        applyItemStatus(checkResults.get("loudspeaker"), llLoudspeaker, tvLoudspeakerTitle, tvLoudspeaker);
        applyItemStatus(checkResults.get("vibrator"), llVibrator, tvVibratorTitle, tvVibrator);
        applyItemStatus(checkResults.get("lightness"), llLightness, tvLightnessTitle, tvLightness);
        applyItemStatus(checkResults.get("recorder"), llRecorder, tvRecorderTitle, tvRecorder);
        applyItemStatus(checkResults.get("compass"), llCompass, tvCompassTitle, tvCompass);
        applyItemStatus(checkResults.get("gravitySensor"), llGravitySensor, tvGravitySensorTitle, tvGravitySensor);
        applyItemStatus(checkResults.get("charge"), llCharge, tvChargeTitle, tvCharge);
        applyItemStatus(checkResults.get("key"), llKey, tvKeyTitle, tvKey);
        applyItemStatus(checkResults.get("fingerprint"), llFingerprint, tvFingerprintTitle, tvFingerprint);
        applyQueryStatus(checkResults.get("query"));
    }

    /**
     * Shows one of three states. Exactly the normal marker gives the green style with the
     * localised "normal" text. Any other non-empty string gives red with that string shown. Null
     * or "" gives the grey pending style. So the charge cancel button, which stores "", sets the
     * tile back to pending, and a button label that differs from the marker counts as abnormal.
     */
    private void applyItemStatus(String result, LinearLayout llCheck, TextView tvTitle, TextView
            tvCheck) {
        if (llCheck == null) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("正常")) {
                llCheck.setBackgroundResource(R.drawable.check_normal_shape);
                AppUtils.setTextColorCompat(this, tvTitle, R.color.color_2ac69c);
                AppUtils.setTextColorCompat(this, tvCheck, R.color.color_2ac69c);
                tvCheck.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_normal, 0, 0, 0);
                tvCheck.setText(R.string.normal);
            } else {
                llCheck.setBackgroundResource(R.drawable.check_abnormal_shape);
                AppUtils.setTextColorCompat(this, tvTitle, R.color.color_ff5339);
                AppUtils.setTextColorCompat(this, tvCheck, R.color.color_ff5339);
                tvCheck.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_abnormal, 0, 0, 0);
                tvCheck.setText(result);
            }
        } else {
            llCheck.setBackgroundResource(R.drawable.pending_check_shape);
            AppUtils.setTextColorCompat(this, tvTitle, R.color.color_333333);
            AppUtils.setTextColorCompat(this, tvCheck, R.color.color_999999);
            tvCheck.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wait, 0, 0, 0);
            tvCheck.setText("待检测");
        }
    }

    /**
     * Splits on "<br>". More than one piece counts as a real answer: the full text is stored and
     * each piece becomes a row. A piece splits on the ASCII colon if it has one, else on the
     * full-width colon, and needs at least two parts. "A:1<br>B：2<br>C" gives rows A/1 and B/2 and
     * skips C. With "x:1:2" only x and 1 are shown. A single piece is stored as unsupported.
     */
    private void applyQueryResult(String result) {
        String[] values = result.split("<br>");
        if (values.length > 1) {
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("query", result);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyQueryStatus(result);
            queryResultScroll.setVisibility(View.VISIBLE);
            queryNoDataText.setVisibility(View.GONE);
            for (String line : values) {
                String[] parts = null;
                if (line.contains(":")) {
                    parts = line.split(":");
                } else if (line.contains("：")) {
                    parts = line.split("：");
                }
                if (parts != null && parts.length > 1) {
                    // Rows are inflated into the result container with attachToRoot false and then
                    // appended at the end, so their order follows the text.
                    View resultView = getLayoutInflater().inflate(R.layout.item_check_result, queryResultLayout, false);
                    TextView tvName = resultView.findViewById(R.id.tv_title);
                    TextView tvValue = resultView.findViewById(R.id.tv_val);
                    tvName.setText(parts[0]);
                    tvValue.setText(parts[1]);
                    queryResultLayout.addView(resultView, queryResultLayout.getChildCount());
                }
            }
        } else {
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("query", "不支持");
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyQueryStatus("不支持");
            queryResultScroll.setVisibility(View.GONE);
            if (queryNoDataText != null) {
                queryNoDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same "<br>" test as applyQueryResult. A stored multi-line answer paints green with
     * the "queried" text, and the single-piece unsupported marker paints red. Null or empty
     * returns without changing anything, so an unqueried tile keeps its layout style rather than
     * the pending style.
     */
    private void applyQueryStatus(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (result.split("<br>").length > 1) {
                llQuery.setBackgroundResource(R.drawable.check_normal_shape);
                AppUtils.setTextColorCompat(this, tvQueryTitle, R.color.color_2ac69c);
                AppUtils.setTextColorCompat(this, tvQuery, R.color.color_2ac69c);
                tvQuery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_normal, 0, 0, 0);
                tvQuery.setText("已查询");
            } else {
                llQuery.setBackgroundResource(R.drawable.check_abnormal_shape);
                AppUtils.setTextColorCompat(this, tvQueryTitle, R.color.color_ff5339);
                AppUtils.setTextColorCompat(this, tvQuery, R.color.color_ff5339);
                tvQuery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_abnormal, 0, 0, 0);
                tvQuery.setText("不支持");
            }
        }
    }

    /**
     * The camera test needs both the camera and storage permissions. When either is missing, an
     * explanation appears while the "camera_read_phone" preference is still true. Declining clears
     * the preference so later clicks only toast; granting goes through the storage callback, which
     * carries the request code on.
     */
    private void checkCameraPermission(int request) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showCameraConfirmDialog(request);
        } else if(PrefsUtils.getBoolean(this, "camera_read_phone", Boolean.TRUE)){
            DialogHelper.getInstance().showTwoButtonNonCancelable(ManualCheckActivity.this, getString(R.string.warning_tip),
                    "需要您授权相机和存储权限才能检测相机是否正常", "不授权", "授权", view -> {
                        PrefsUtils.put(this, "camera_read_phone", Boolean.FALSE);
                        AppUtils.showShortToast(this, "请在设置中开启相机和存储权限才能正常检测");
                    }, view -> {
                        PermissionDialogs.requestPermissions(ManualCheckActivity.this, new ManualCheckStoragePermissionCallback(ManualCheckActivity.this, request), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    });
        } else {
            AppUtils.showShortToast(this, "请在设置中开启相机和存储权限才能正常检测");
        }
    }

    /**
     * The file name is a random UUID without dashes, 32 hex characters plus ".jpg". The intent
     * asks the camera app for a facing through an extra: 1 for the front test, and 2 for the back
     * test unless Build.MODEL contains the one excluded model string. The photo returns to
     * onActivityResult under the same code, and that opens the camera verdict dialog.
     */
    private void takePhoto(int requestCode) {
        String photoName = UUID.randomUUID().toString().replace("-", "");
        File file = new File(AppUtils.getCameraDir(this) + photoName + ".jpg");
        // The camera-directory path may not exist on first use, so its parent is created before
        // the path is used.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (requestCode == requestFrontCamera) {
            //Android拍照和摄像指定前置和后置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        } else {
            String buildModel = Build.MODEL;
            if (buildModel != null && !buildModel.contains("Redmi K20")) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 2);
            }
        }
        Uri uri;
        // Below API 24 a file Uri is passed. From API 24, handing out a file Uri throws, so a
        // MediaStore row with only a display name is inserted and its content Uri is used instead;
        // the file path then supplies just the name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
        AppUtils.overrideEnterTransition(this);
    }

    /**
     * The same pattern as every verdict dialog here. It returns if the activity is finishing or
     * this dialog is already showing. The content is set after show because the window exists only
     * then. The width is the activity width minus 50 dp, with a transparent window so the layout's
     * own shape shows. The dialog cannot be cancelled, so a button must be chosen, and
     * FLAG_ALT_FOCUSABLE_IM is cleared so an input field in the content can bring up the soft
     * keyboard.
     */
    public void showBtDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != bluetoothDialog && bluetoothDialog.isShowing()) {
            return;
        }
        bluetoothDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_blue_tooth, null);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(bluetoothClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(bluetoothClickListener);
        bluetoothDialog.show();
        bluetoothDialog.setContentView(layoutView);
        bluetoothDialog.setCanceledOnTouchOutside(false);
        bluetoothDialog.setCancelable(false);
        WindowManager.LayoutParams params = bluetoothDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bluetoothDialog.getWindow().setAttributes(params);
        bluetoothDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bluetoothDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * The stored result is the label of the pressed button. Only a label equal to the normal
     * marker paints green; every other label paints red and is shown as is.
     */
    public View.OnClickListener bluetoothClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("bluetooth", result);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyItemStatus(result, llBluetooth, tvBluetoothTitle, tvBluetooth);
            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                bluetoothDialog.dismiss();
            }
        }
    };

    /**
     * Opened right after the torch is switched on. It offers abnormal and normal buttons that both
     * go to lightClickListener.
     */
    public void showLightDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != lightDialog && lightDialog.isShowing()) {
            return;
        }
        lightDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_light, null);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(lightClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(lightClickListener);
        lightDialog.show();
        lightDialog.setContentView(layoutView);
        lightDialog.setCanceledOnTouchOutside(false);
        lightDialog.setCancelable(false);
        WindowManager.LayoutParams params = lightDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lightDialog.getWindow().setAttributes(params);
        lightDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lightDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * The torch is switched off before anything else, so it goes dark whichever answer is chosen.
     */
    public View.OnClickListener lightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setFlashlight(false);

            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("light", result);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyItemStatus(result, llLight, tvLightTitle, tvLight);
            if (lightDialog != null && lightDialog.isShowing()) {
                lightDialog.dismiss();
            }
        }
    };

    /**
     * The flag is assigned before the early returns. A click while a camera dialog is already
     * showing can therefore change which key the visible dialog's answer is stored under.
     */
    public void showCameraDialog(boolean isBackCamera) {
        this.isBackCamera = isBackCamera;
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != cameraDialog && cameraDialog.isShowing()) {
            return;
        }
        cameraDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_camera, null);
        TextView tvTitle = layoutView.findViewById(R.id.tv_dialog_title);
        if (this.isBackCamera) {
            tvTitle.setText("后相头检测");
        } else {
            tvTitle.setText("前相头检测");
        }
        layoutView.findViewById(R.id.btn_shake).setOnClickListener(cameraClickListener);
        layoutView.findViewById(R.id.btn_no_focusing).setOnClickListener(cameraClickListener);
        layoutView.findViewById(R.id.btn_black_point).setOnClickListener(cameraClickListener);
        layoutView.findViewById(R.id.btn_watermark).setOnClickListener(cameraClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(cameraClickListener);
        cameraDialog.show();
        cameraDialog.setContentView(layoutView);
        cameraDialog.setCanceledOnTouchOutside(false);
        cameraDialog.setCancelable(false);
        WindowManager.LayoutParams params = cameraDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cameraDialog.getWindow().setAttributes(params);
        cameraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Four defect buttons and one normal button share this listener. The pressed label goes to the
     * back or front key according to isBackCamera, and the map is persisted after either branch.
     */
    public View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            if (isBackCamera) {
                checkResults.put("backCamera", result);
                applyItemStatus(result, llBackCamera, tvBackCameraTitle, tvBackCamera);
            } else {
                checkResults.put("frontCamera", result);
                applyItemStatus(result, llFrontCamera, tvFrontCameraTitle, tvFrontCamera);
            }
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (cameraDialog != null && cameraDialog.isShowing()) {
                cameraDialog.dismiss();
            }
        }
    };

    public void showDistanceDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != distanceDialog && distanceDialog.isShowing()) {
            return;
        }
        distanceDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_distance, null);
        SimpleDraweeView sdvDistanceSensorGuide = layoutView.findViewById(R.id.sdv_guide);
        ImageLoader.loadUri(sdvDistanceSensorGuide, "res://com.melvenia.gk/" + R.mipmap.ic_distance_guide);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(distanceClickListener);
        distanceDialog.show();
        distanceDialog.setContentView(layoutView);
        distanceDialog.setCanceledOnTouchOutside(false);
        distanceDialog.setCancelable(false);
        WindowManager.LayoutParams params = distanceDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        distanceDialog.getWindow().setAttributes(params);
        distanceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        distanceDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Stops the proximity listener and stores the pressed label as the distance result. The
     * unregister sits in an empty catch because sensorManager is null if the delayed registration
     * never ran.
     */
    public View.OnClickListener distanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            try {
                sensorManager.unregisterListener(proximityListener);
            } catch (Exception e) {

            }
            checkResults.put("distanceSensor", result);
            applyItemStatus(result, llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (distanceDialog != null && distanceDialog.isShowing()) {
                distanceDialog.dismiss();
            }
        }
    };

    /**
     * One layout serves both audio tests; the title and tip change with isReceiver. Three buttons
     * (abnormal, hoarse, normal) all answer through speakerClickListener.
     */
    public void showSpeakerDialog(boolean isReceiver) {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != speakerDialog && speakerDialog.isShowing()) {
            return;
        }
        this.isReceiver = isReceiver;
        speakerDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_receiver, null);
        TextView tvTitle = layoutView.findViewById(R.id.tv_dialog_title);
        TextView tvTips = layoutView.findViewById(R.id.tv_dialog_tip);
        if (isReceiver) {
            tvTitle.setText("听筒检测");
            tvTips.setText("耳朵靠近听筒是否能听到音乐，听到正常，听不到异常");
        } else {
            tvTitle.setText("扬声器检测");
            tvTips.setText("是否能听到音乐，听到正常，听不到异常");
        }
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(speakerClickListener);
        layoutView.findViewById(R.id.btn_hoarse).setOnClickListener(speakerClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(speakerClickListener);
        speakerDialog.show();
        speakerDialog.setContentView(layoutView);
        speakerDialog.setCanceledOnTouchOutside(false);
        speakerDialog.setCancelable(false);
        WindowManager.LayoutParams params = speakerDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        speakerDialog.getWindow().setAttributes(params);
        speakerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        speakerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Stops and frees the looping player and sets it to null so the next audio test can create a
     * new one. It then puts the audio back to normal mode with the speaker on, whichever route the
     * test used.
     */
    public View.OnClickListener speakerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            applyAudioRoute(null, AudioManager.MODE_NORMAL, true);
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            if (isReceiver) {
                checkResults.put("receiver", result);
                applyItemStatus(result, llReceiver, tvReceiverTitle, tvReceiver);
            } else {
                checkResults.put("loudspeaker", result);
                applyItemStatus(result, llLoudspeaker, tvLoudspeakerTitle, tvLoudspeaker);
            }
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (speakerDialog != null && speakerDialog.isShowing()) {
                speakerDialog.dismiss();
            }
        }
    };

    /**
     * Opened right after startVibration. Both buttons go to vibratorClickListener, which also
     * stops the repeating pattern.
     */
    public void showVibratorDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != vibratorDialog && vibratorDialog.isShowing()) {
            return;
        }
        vibratorDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_vibrator, null);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(vibratorClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(vibratorClickListener);
        vibratorDialog.show();
        vibratorDialog.setContentView(layoutView);
        vibratorDialog.setCanceledOnTouchOutside(false);
        vibratorDialog.setCancelable(false);
        WindowManager.LayoutParams params = vibratorDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        vibratorDialog.getWindow().setAttributes(params);
        vibratorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        vibratorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Cancels the repeating vibration before storing the label, so the buzz ends on either answer.
     */
    public View.OnClickListener vibratorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (vibrator != null) {
                try {
                    vibrator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("vibrator", result);
            applyItemStatus(result, llVibrator, tvVibratorTitle, tvVibrator);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (vibratorDialog != null && vibratorDialog.isShowing()) {
                vibratorDialog.dismiss();
            }
        }
    };

    /**
     * The seek bar maximum is 500 unless the current brightness is above 166; then it is three
     * times the brightness. A brightness of 100 gives 500, and 200 gives 600. The threshold keeps
     * the maximum at about 500 or more (167 gives 501). The bar is disabled so only
     * lightnessListener moves it.
     */
    public void showLightnessDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != lightnessDialog && lightnessDialog.isShowing()) {
            return;
        }
        lightnessDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_lightness, null);
        lightnessSeekBar = layoutView.findViewById(R.id.sk_lightness);
        int progress = AppUtils.getScreenBrightness(this);
        int maxProgress = 500;
        if (progress > 166) {
            maxProgress = progress * 3;
        }
        lightnessSeekBar.setMax(maxProgress);
        lightnessSeekBar.setProgress(progress);
        lightnessSeekBar.setEnabled(false);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(lightnessClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(lightnessClickListener);
        lightnessDialog.show();
        lightnessDialog.setContentView(layoutView);
        lightnessDialog.setCanceledOnTouchOutside(false);
        lightnessDialog.setCancelable(false);
        WindowManager.LayoutParams params = lightnessDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lightnessDialog.getWindow().setAttributes(params);
        lightnessDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lightnessDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Unregisters the light listener so brightness stops following the sensor. The catch covers a
     * sensorManager that was never set.
     */
    public View.OnClickListener lightnessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                sensorManager.unregisterListener(lightnessListener);
            } catch (Exception e) {

            }
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("lightness", result);
            applyItemStatus(result, llLightness, tvLightnessTitle, tvLightness);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (lightnessDialog != null && lightnessDialog.isShowing()) {
                lightnessDialog.dismiss();
            }
        }
    };

    /**
     * Needs USE_FINGERPRINT. With it, key creation starts at once. Without it, the explanation
     * dialog appears while the "use_fingerprint" preference is still true; declining clears the
     * preference, and granting goes through the fingerprint callback, which reaches
     * createFingerprintKey through the static trigger.
     */
    private void checkFingerprintPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            createFingerprintKey();
        } else if(PrefsUtils.getBoolean(this, "use_fingerprint", Boolean.TRUE)){
            DialogHelper.getInstance().showTwoButtonNonCancelable(ManualCheckActivity.this, getString(R.string.warning_tip),
                    "需要您授权指纹权限才能检测送话器是否正常", "不授权", "授权", view -> {
                        PrefsUtils.put(this, "use_fingerprint", Boolean.FALSE);
                        AppUtils.showShortToast(this, "请在设置开启指纹权限才能正常检测");
                    }, view -> {
                        PermissionDialogs.requestFingerprintPermission(ManualCheckActivity.this, new ManualCheckFingerprintCallback(ManualCheckActivity.this));
                    });

        } else {
            AppUtils.showShortToast(this, "请在设置开启指纹权限才能正常检测");
        }
    }

    /**
     * Stops any recording and drops the recorder. The pending three-second task in recordAndPlay
     * checks for a null recorder, so answering during the capture skips the delayed stop-and-play.
     */
    public View.OnClickListener recorderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (audioRecorder != null) {
                try {
                    audioRecorder.stopRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioRecorder = null;
            }
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("recorder", result);
            applyItemStatus(result, llRecorder, tvRecorderTitle, tvRecorder);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.dismiss();
            }
        }
    };

    /**
     * Always unregisters the charge receiver; the catch absorbs the exception thrown when it is
     * not registered. The cancel button stores "", which applyItemStatus paints as pending. The
     * abnormal button stores its label.
     */
    public View.OnClickListener chargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chargeReceiver != null) {
                try {
                    unregisterReceiver(chargeReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            if (v.getId() == R.id.btn_cancel) {
                result = "";
            }
            checkResults.put("charge", result);
            applyItemStatus(result, llCharge, tvChargeTitle, tvCharge);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (chargeDialog != null && chargeDialog.isShowing()) {
                chargeDialog.dismiss();
            }
        }
    };

    /**
     * The only button on the key dialog, and it always stores abnormal. isKeyTesting is cleared
     * only when the dialog is showing, together with the dismiss.
     */
    public View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("key", "异常");
            applyItemStatus("异常", llKey, tvKeyTitle, tvKey);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            if (keyDialog != null && keyDialog.isShowing()) {
                isKeyTesting = false;
                keyDialog.dismiss();
            }
        }
    };

    /**
     * Rebuilds the device-info block as two rows of two cells. The model shows the server name, or
     * falls back to the type (Build.MODEL by default) when the name is empty. Storage is ramSize
     * and romSize joined by "+": for example "8G" and "128G" give "8G+128G".
     */
    private void buildDeviceInfo(LinearLayout layoutDeviceInfo) {
        layoutDeviceInfo.removeAllViews();
        String brand = deviceModel.getBrand();
        String modelName = TextUtils.isEmpty(deviceModel.getName()) ? deviceModel.getType() : deviceModel.getName();
        String deviceNetwork = deviceModel.getNetwork();
        String memoryStorage = ramSize + "+" + romSize;
        addInfoRow("品牌", brand, "型号", modelName, layoutDeviceInfo);
        addInfoRow("网络类型", deviceNetwork, "存储容量", memoryStorage, layoutDeviceInfo);
    }

    /**
     * The left cell's name and value go through trimSafe; the right cell's are set as given.
     */
    private void addInfoRow(String leftName, String leftValue, String rightName, String rightValue, LinearLayout layoutDeviceInfo) {
        View itemContainer = getLayoutInflater().inflate(R.layout.item_check_result_container, layoutDeviceInfo, false);
        LinearLayout leftItem = itemContainer.findViewById(R.id.ll_item1);
        TextView leftNameView = leftItem.findViewById(R.id.tv_title);
        TextView leftValueView = leftItem.findViewById(R.id.tv_val);
        leftNameView.setText(AppUtils.trimSafe(leftName));
        leftValueView.setText(AppUtils.trimSafe(leftValue));
        LinearLayout rightItem = itemContainer.findViewById(R.id.ll_item2);
        TextView rightNameView = rightItem.findViewById(R.id.tv_title);
        TextView rightValueView = rightItem.findViewById(R.id.tv_val);
        rightNameView.setText(rightName);
        rightValueView.setText(rightValue);
        layoutDeviceInfo.addView(itemContainer, layoutDeviceInfo.getChildCount());
    }

    /**
     * Without a network no request is made and deviceModel keeps its Build-based values. Each call
     * builds a new presenter, which answers through getModelInfoResult.
     */
    private void requestModelInfo(String model) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            ModelInfoPresenter modelInfoPresenter = new ModelInfoPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("type", model);
            modelInfoPresenter.getModelInfo(AppUtils.addCommonParams(this, params));
        }
    }

    /**
     * Offers only abnormal and cancel buttons. A normal result comes only from chargeReceiver once
     * charging is detected.
     */
    public void showChargeDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != chargeDialog && chargeDialog.isShowing()) {
            return;
        }
        chargeDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_charge, null);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(chargeClickListener);
        layoutView.findViewById(R.id.btn_cancel).setOnClickListener(chargeClickListener);
        chargeDialog.show();
        chargeDialog.setContentView(layoutView);
        chargeDialog.setCanceledOnTouchOutside(false);
        chargeDialog.setCancelable(false);
        WindowManager.LayoutParams params = chargeDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        chargeDialog.getWindow().setAttributes(params);
        chargeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        chargeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Stores the tip and the two images in fields for handleVolumeKey. The key listener sits on
     * the dialog because the dialog has input focus while it shows. It returns false, so volume
     * keys still change the volume as usual.
     */
    public void showKeyDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != keyDialog && keyDialog.isShowing()) {
            return;
        }
        keyDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_key, null);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(keyClickListener);
        keyTipText = layoutView.findViewById(R.id.tv_dialog_tip);
        volumeUpImage = layoutView.findViewById(R.id.iv_volume_up);
        volumeDownImage = layoutView.findViewById(R.id.iv_volume_down);

        keyDialog.show();
        keyDialog.setContentView(layoutView);
        keyDialog.setCanceledOnTouchOutside(false);
        keyDialog.setCancelable(false);
        WindowManager.LayoutParams params = keyDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        keyDialog.getWindow().setAttributes(params);
        keyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        keyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        keyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                handleVolumeKey(keyCode, keyEvent);
                return false;
            }
        });
    }

    /**
     * Device info is built first. Then either a stored multi-line answer is replayed with the IMEI
     * input hidden, or an IMEI is read; when one is available the query starts right away with the
     * input hidden, and otherwise the input is shown. The view fields are assigned before
     * applyQueryResult or requestQuery can use them.
     */
    public void showQueryDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != queryDialog && queryDialog.isShowing()) {
            return;
        }
        queryDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_query, null);
        LinearLayout layoutDeviceInfo = layoutView.findViewById(R.id.ll_model_info);
        buildDeviceInfo(layoutDeviceInfo);
        LinearLayout layoutQuery = layoutView.findViewById(R.id.ll_input);
        queryLoadingLayout = layoutView.findViewById(R.id.ll_loading);
        EditText etImei = layoutView.findViewById(R.id.edt_imei);
        queryNoDataText = layoutView.findViewById(R.id.tv_no_data);
        queryResultScroll = layoutView.findViewById(R.id.sv_query_result);
        queryResultLayout = layoutView.findViewById(R.id.ll_query_result_container);
        layoutView.findViewById(R.id.btn_query).setOnClickListener(view -> {
            String imei = etImei.getText().toString();
            if (TextUtils.isEmpty(imei)) {
                AppUtils.showShortToast(this, "请输入IMEI");
            } else {
                requestQuery(imei);
            }
        });
        // Closing detaches and drops the presenter, so the next query builds a new one.
        layoutView.findViewById(R.id.btn_close).setOnClickListener(view -> {
            if (aiQueryPresenter != null) {
                aiQueryPresenter.detachView();
                aiQueryPresenter = null;
            }
            if (queryDialog != null && queryDialog.isShowing()) {
                queryDialog.dismiss();
            }
        });
        // Replays only a stored value with more than one "<br>" piece. A stored unsupported marker
        // falls through, so the device is queried again.
        if (checkResults != null && !TextUtils.isEmpty(checkResults.get("query")) && checkResults.get("query").split("<br>").length > 1) {
            layoutQuery.setVisibility(View.GONE);
            applyQueryResult(checkResults.get("query"));
        } else {
            String imei = PhoneNumberHelper.getImei(this);
            if (TextUtils.isEmpty(imei)) {
                layoutQuery.setVisibility(View.VISIBLE);
            } else {
                layoutQuery.setVisibility(View.GONE);
                requestQuery(imei);
            }
        }
        queryDialog.show();
        queryDialog.setContentView(layoutView);
        queryDialog.setCanceledOnTouchOutside(false);
        queryDialog.setCancelable(false);
        WindowManager.LayoutParams params = queryDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        queryDialog.getWindow().setAttributes(params);
        queryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        queryDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Without a network it does nothing: no loading view and no toast. Otherwise it shows loading,
     * reuses or creates the presenter, and sends the IMEI as "sn". The answer arrives in
     * aiQueryResult or aiQueryFailResult.
     */
    private void requestQuery(String imei) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (queryLoadingLayout != null) {
                queryLoadingLayout.setVisibility(View.VISIBLE);
            }
            if (aiQueryPresenter == null) {
                aiQueryPresenter = new AiQueryPresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            params.put("sn", imei);
            aiQueryPresenter.queryAi(AppUtils.addCommonParams(this, params));
        }
    }

    /**
     * Needs both microphone and storage permissions. With both granted, the dialog opens and
     * recording starts at once. Otherwise the "record_audio" preference decides between the
     * explanation dialog and a toast, and declining clears it.
     */
    private void checkRecorderPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showRecorderDialog();
            recordAndPlay();
        } else if(PrefsUtils.getBoolean(this, "record_audio", Boolean.TRUE)){
            DialogHelper.getInstance().showTwoButtonNonCancelable(ManualCheckActivity.this, getString(R.string.warning_tip),
                    "需要您授权麦克风和存储权限才能检测送话器是否正常", "不授权", "授权", view -> {
                        PrefsUtils.put(this, "record_audio", Boolean.FALSE);
                        AppUtils.showShortToast(this, "请在设置开启录音和存储权限才能正常检测");
                    }, view -> {
                        PermissionDialogs.requestPermissions(ManualCheckActivity.this, new ManualCheckRecordCallback(ManualCheckActivity.this), Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    });

        } else {
            AppUtils.showShortToast(this, "请在设置开启录音和存储权限才能正常检测");
        }
    }

    /**
     * Offers retry, abnormal and normal. Abnormal and normal share recorderClickListener.
     */
    public void showRecorderDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != recorderDialog && recorderDialog.isShowing()) {
            return;
        }
        recorderDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_recorder, null);
        layoutView.findViewById(R.id.tv_retry).setOnClickListener(view -> {
            // Retry is refused during the 3 s recording. A recorder whose isPlayFinished() is
            // false is reset before recording again.
            if (isRecording) {
                AppUtils.showShortToast(this, "正在录音");
            } else {
                if (audioRecorder != null && !audioRecorder.isPlayFinished()) {
                    audioRecorder.stopPlay(true);
                    recordAndPlay();
                } else {
                    recordAndPlay();
                }
            }
        });
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(recorderClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(recorderClickListener);
        recorderDialog.show();
        recorderDialog.setContentView(layoutView);
        recorderDialog.setCanceledOnTouchOutside(false);
        recorderDialog.setCancelable(false);
        WindowManager.LayoutParams params = recorderDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        recorderDialog.getWindow().setAttributes(params);
        recorderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        recorderDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Shows a toast, reuses or creates the recorder, starts capture and raises isRecording. If
     * startRecord throws, the flag drops and no playback is scheduled. The delayed task checks the
     * recorder for null, so an answer given during the capture cancels playback.
     */
    private void recordAndPlay() {
        AppUtils.showShortToast(this, "正在录音");
        if (audioRecorder == null) {
            audioRecorder = new VoiceRecorder(ManualCheckActivity.this);
        }
        try {
            audioRecorder.startRecord();
            isRecording = true;
            // Record for three seconds, then play the recording back
            new Handler().postDelayed(() -> {
                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                    isRecording = false;
                    raiseVolumeToHalf();
                    audioRecorder.startPlay();
                    AppUtils.showShortToast(ManualCheckActivity.this, "正在播放录音");
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = false;
        }
    }

    /**
     * Only raises the music volume, never lowers it. With a maximum of 15 the floor is 7, so a
     * volume of 3 becomes 7 and 10 is kept. Exceptions are printed and playback goes on at the
     * current volume.
     */
    private void raiseVolumeToHalf() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int currentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentMediaVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens AndroidKeyStore (load with null must come before use) and generates an AES key under
     * "default_key". The key allows CBC with PKCS7 padding and requires user authentication. Each
     * call generates the key again under the same alias, then initCipher builds the cipher the
     * fingerprint prompt unlocks. Any exception is printed and no prompt appears.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createFingerprintKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(
                    "default_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            initCipher(keyStore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new fragment on each call and gives it the cipher before showing it under the tag
     * "fingerprint". onAuthenticated reads the field to dismiss it.
     */
    private void showFingerprintFragment(Cipher cipher) {
        fingerprintFragment = new FingerprintFragment();
        fingerprintFragment.setCipher(cipher);
        fingerprintFragment.show(getSupportFragmentManager(), "fingerprint");
    }

    /**
     * The fingerprint and query tiles each get a third of the activity width minus 46 dp. At 1080
     * px and density 3, that is (1080 − 138) / 3 = 314 px. The fingerprint tile is hidden unless
     * both the hardware check and the system feature agree. The query tile shows only when the
     * lower-cased brand contains one of a fixed list of substrings; an empty brand leaves the
     * layout's default visibility.
     */
    private void initViews() {
        int itemWidth = (DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 46.0F)) / 3;
        ViewGroup.LayoutParams fingerprintParams = llFingerprint.getLayoutParams();
        fingerprintParams.width = itemWidth;
        llFingerprint.setLayoutParams(fingerprintParams);
        ViewGroup.LayoutParams queryParams = llQuery.getLayoutParams();
        queryParams.width = itemWidth;
        llQuery.setLayoutParams(queryParams);
        PackageManager pm = getApplication().getPackageManager();
        boolean isSupport = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        if (!AppUtils.hasFingerprintHardware(this) || !isSupport) {
            llFingerprint.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(Build.BRAND)) {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("huawei") || brand.contains("xiaomi") || brand.contains("vivo") ||
                    brand.contains("oppo") || brand.contains("honor")) {
                llQuery.setVisibility(View.VISIBLE);
            } else {
                llQuery.setVisibility(View.GONE);
            }
        }
        deviceModel = new ModelBean();
        deviceModel.setName("");
        deviceModel.setNetwork("");
        deviceModel.setBrand(Build.BRAND);
        deviceModel.setType(Build.MODEL);
        ramSize = DeviceInfoUtils.getRamSize();
        romSize = DeviceInfoUtils.getRomSize();
        String preRecord = PrefsUtils.getString(this, "manual_check_record");
        if (!TextUtils.isEmpty(preRecord)) {
            // Gson fills a raw ConcurrentHashMap from the saved JSON object. Every stored value is
            // a JSON string, so the values come back as Strings.
            checkResults = new Gson().fromJson(preRecord, ConcurrentHashMap.class);
        }
        if (checkResults == null) {
            checkResults = new ConcurrentHashMap<>();
        }
        // Tiles are repainted from the restored map before the model request goes out; the
        // request's answer changes only deviceModel.
        refreshResultViews();
        requestModelInfo(deviceModel.getType());
    }

    /**
     * Opened when the system Wi-Fi settings screen returns, whatever its result code. Three
     * buttons (abnormal, weak signal, normal) share wifiClickListener.
     */
    public void showWifiDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != wifiDialog && wifiDialog.isShowing()) {
            return;
        }
        wifiDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_wifi, null);
        layoutView.findViewById(R.id.btn_abnormal).setOnClickListener(wifiClickListener);
        layoutView.findViewById(R.id.btn_weak_signal).setOnClickListener(wifiClickListener);
        layoutView.findViewById(R.id.btn_normal).setOnClickListener(wifiClickListener);
        wifiDialog.show();
        wifiDialog.setContentView(layoutView);
        wifiDialog.setCanceledOnTouchOutside(false);
        wifiDialog.setCancelable(false);
        WindowManager.LayoutParams params = wifiDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wifiDialog.getWindow().setAttributes(params);
        wifiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        wifiDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Stores the pressed label under "wifi". A weak-signal label differs from the normal marker,
     * so it paints red.
     */
    public View.OnClickListener wifiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("wifi", result);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyItemStatus(result, llWifi, tvWifiTitle, tvWifi);
            if (wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
        }
    };

    /**
     * The flag is cleared before the dialog opens, so the call dialog appears once after a dial,
     * not on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (awaitingCallReturn) {
            awaitingCallReturn = false;
            showCallCheckDialog();
        }
    }

    /**
     * Shown on the first resume after a dial intent was started. Three buttons (abnormal, weak
     * signal, normal) record the call verdict.
     */
    public void showCallCheckDialog() {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != callCheckDialog && callCheckDialog.isShowing()) {
            return;
        }
        callCheckDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_check_call, null);
        Button btnCallAbnormal = layoutView.findViewById(R.id.btn_abnormal);
        Button btnCallWeak = layoutView.findViewById(R.id.btn_weak_signal);
        Button btnCallNormal = layoutView.findViewById(R.id.btn_normal);
        btnCallAbnormal.setOnClickListener(callCheckClickListener);
        btnCallWeak.setOnClickListener(callCheckClickListener);
        btnCallNormal.setOnClickListener(callCheckClickListener);
        callCheckDialog.show();
        callCheckDialog.setContentView(layoutView);
        callCheckDialog.setCanceledOnTouchOutside(false);
        callCheckDialog.setCancelable(false);
        WindowManager.LayoutParams params = callCheckDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        callCheckDialog.getWindow().setAttributes(params);
        callCheckDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        callCheckDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Stores the pressed label under "call", replacing any earlier dial-error text.
     */
    public View.OnClickListener callCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("call", result);
            PrefsUtils.put(ManualCheckActivity.this, "manual_check_record", new Gson().toJson(checkResults));
            applyItemStatus(result, llCall, tvCallTitle, tvCall);
            if (callCheckDialog != null && callCheckDialog.isShowing()) {
                callCheckDialog.dismiss();
            }
        }
    };

    /**
     * Operator 1, 2 or 3 leaves only one of the three buttons visible; any other value shows all
     * three. Each button carries its number as a tag for callNumberListener. Unlike the verdict
     * dialogs, this one can be cancelled by tapping outside.
     */
    public void showCallDialog(int operator) {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != callDialog && callDialog.isShowing()) {
            return;
        }
        callDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_call, null);
        Button btnCallChinaTelecom = layoutView.findViewById(R.id.btn_telecom);
        Button btnCallChinaUnicom = layoutView.findViewById(R.id.btn_unicom);
        Button btnCallChinaMobile = layoutView.findViewById(R.id.btn_mobile);
        switch (operator) {
            case 1:
                btnCallChinaTelecom.setVisibility(View.GONE);
                btnCallChinaUnicom.setVisibility(View.GONE);
                break;
            case 2:
                btnCallChinaTelecom.setVisibility(View.GONE);
                btnCallChinaMobile.setVisibility(View.GONE);
                break;
            case 3:
                btnCallChinaMobile.setVisibility(View.GONE);
                btnCallChinaUnicom.setVisibility(View.GONE);
                break;
        }
        btnCallChinaTelecom.setTag("10000");
        btnCallChinaUnicom.setTag("10010");
        btnCallChinaMobile.setTag("10086");
        btnCallChinaTelecom.setOnClickListener(callNumberListener);
        btnCallChinaUnicom.setOnClickListener(callNumberListener);
        btnCallChinaMobile.setOnClickListener(callNumberListener);
        callDialog.show();
        callDialog.setContentView(layoutView);
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.setCancelable(true);
        WindowManager.LayoutParams params = callDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        callDialog.getWindow().setAttributes(params);
        callDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        callDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Acts only on String tags. It asks for call permission, dials when granted and points to
     * settings when denied. The chooser is dismissed right away, before the permission answer
     * arrives.
     */
    public View.OnClickListener callNumberListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && (v.getTag() instanceof String)) {
                final String number = v.getTag().toString();
                PermissionDialogs.requestCallPermission(ManualCheckActivity.this, new PermissionDialogs.PermissionCallback() {
                    @Override
                    public void onDenied(Context context) {
                        showPermissionDialog("开启电话权限", "你还没有开启电话权限，开启之后才可读取手机信息");
                    }

                    @Override
                    public void onGranted() {
                        dialNumber(number);
                    }
                });
                if (callDialog != null && callDialog.isShowing()) {
                    callDialog.dismiss();
                }
            }
        }
    };

    /**
     * Returns while a permission dialog is already showing. The cancel action does nothing, and
     * the settings action opens this app's settings page.
     */
    public void showPermissionDialog(String title, String content) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = DialogBuilder.buildDialog("1", this, null,
                "", "", title, content, getString(R.string.cancel),
                getString(R.string.setting), "", "0168b7", dialogInterface -> {

                }, dialogInterface -> {
                    PermissionDialogs.openAppSettings(ManualCheckActivity.this);
                });
        permissionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds eighteen entries in a fixed order, screen through key. Each entry holds the stored
     * value, or the untested placeholder when the value is missing or empty. An empty map gives an
     * empty list. If only the screen was tested, the list has the screen value and seventeen
     * placeholders.
     */
    private ArrayList<CheckReportBean> buildReport() {
        ArrayList<CheckReportBean> checkReportBeans = new ArrayList<>();
        if (checkResults != null && checkResults.size() > 0) {
            String screen = checkResults.get("screen");
            CheckReportBean screenReportBean = new CheckReportBean();
            screenReportBean.setName("显示屏");
            if (!TextUtils.isEmpty(screen)) {
                screenReportBean.setValue(screen);
            } else {
                screenReportBean.setValue("未检测");
            }
            checkReportBeans.add(screenReportBean);
            String touch = checkResults.get("touch");
            CheckReportBean touchReportBean = new CheckReportBean();
            touchReportBean.setName("触摸屏");
            if (!TextUtils.isEmpty(touch)) {
                touchReportBean.setValue(touch);
            } else {
                touchReportBean.setValue("未检测");
            }
            checkReportBeans.add(touchReportBean);
            String call = checkResults.get("call");
            CheckReportBean callBean = new CheckReportBean();
            callBean.setName("通话");
            if (!TextUtils.isEmpty(call)) {
                callBean.setValue(call);
            } else {
                callBean.setValue("未检测");
            }
            checkReportBeans.add(callBean);
            String wifi = checkResults.get("wifi");
            CheckReportBean wifiBean = new CheckReportBean();
            wifiBean.setName("WIFI");
            if (!TextUtils.isEmpty(wifi)) {
                wifiBean.setValue(wifi);
            } else {
                wifiBean.setValue("未检测");
            }
            checkReportBeans.add(wifiBean);
            String bluetooth = checkResults.get("bluetooth");
            CheckReportBean bluetoothBean = new CheckReportBean();
            bluetoothBean.setName("蓝牙");
            if (!TextUtils.isEmpty(bluetooth)) {
                bluetoothBean.setValue(bluetooth);
            } else {
                bluetoothBean.setValue("未检测");
            }
            checkReportBeans.add(bluetoothBean);
            String light = checkResults.get("light");
            CheckReportBean lightBean = new CheckReportBean();
            lightBean.setName("闪光灯");
            if (!TextUtils.isEmpty(light)) {
                lightBean.setValue(light);
            } else {
                lightBean.setValue("未检测");
            }
            checkReportBeans.add(lightBean);
            String backCamera = checkResults.get("backCamera");
            CheckReportBean backCameraBean = new CheckReportBean();
            backCameraBean.setName("后相头");
            if (!TextUtils.isEmpty(backCamera)) {
                backCameraBean.setValue(backCamera);
            } else {
                backCameraBean.setValue("未检测");
            }
            checkReportBeans.add(backCameraBean);
            String frontCamera = checkResults.get("frontCamera");
            CheckReportBean frontCameraBean = new CheckReportBean();
            frontCameraBean.setName("前相头");
            if (!TextUtils.isEmpty(frontCamera)) {
                frontCameraBean.setValue(frontCamera);
            } else {
                frontCameraBean.setValue("未检测");
            }
            checkReportBeans.add(frontCameraBean);
            String distanceSensor = checkResults.get("distanceSensor");
            CheckReportBean distanceSensorBean = new CheckReportBean();
            distanceSensorBean.setName("距离感应");
            if (!TextUtils.isEmpty(distanceSensor)) {
                distanceSensorBean.setValue(distanceSensor);
            } else {
                distanceSensorBean.setValue("未检测");
            }
            checkReportBeans.add(distanceSensorBean);
            String receiver = checkResults.get("receiver");
            CheckReportBean receiverBean = new CheckReportBean();
            receiverBean.setName("听筒");
            if (!TextUtils.isEmpty(receiver)) {
                receiverBean.setValue(receiver);
            } else {
                receiverBean.setValue("未检测");
            }
            checkReportBeans.add(receiverBean);
            String loudspeaker = checkResults.get("loudspeaker");
            CheckReportBean loudspeakerBean = new CheckReportBean();
            loudspeakerBean.setName("扬声器");
            if (!TextUtils.isEmpty(loudspeaker)) {
                loudspeakerBean.setValue(loudspeaker);
            } else {
                loudspeakerBean.setValue("未检测");
            }
            checkReportBeans.add(loudspeakerBean);
            String vibrator = checkResults.get("vibrator");
            CheckReportBean vibratorBean = new CheckReportBean();
            vibratorBean.setName("振动");
            if (!TextUtils.isEmpty(vibrator)) {
                vibratorBean.setValue(vibrator);
            } else {
                vibratorBean.setValue("未检测");
            }
            checkReportBeans.add(vibratorBean);
            String lightness = checkResults.get("lightness");
            CheckReportBean lightnessBean = new CheckReportBean();
            lightnessBean.setName("亮度调节");
            if (!TextUtils.isEmpty(lightness)) {
                lightnessBean.setValue(lightness);
            } else {
                lightnessBean.setValue("未检测");
            }
            checkReportBeans.add(lightnessBean);
            String recorder = checkResults.get("recorder");
            CheckReportBean recorderbean = new CheckReportBean();
            recorderbean.setName("送话器");
            if (!TextUtils.isEmpty(recorder)) {
                recorderbean.setValue(recorder);
            } else {
                recorderbean.setValue("未检测");
            }
            checkReportBeans.add(recorderbean);
            String compass = checkResults.get("compass");
            CheckReportBean compassBean = new CheckReportBean();
            compassBean.setName("指南针");
            if (!TextUtils.isEmpty(compass)) {
                compassBean.setValue(compass);
            } else {
                compassBean.setValue("未检测");
            }
            checkReportBeans.add(compassBean);
            String gravitySensor = checkResults.get("gravitySensor");
            CheckReportBean gravitySensorBean = new CheckReportBean();
            gravitySensorBean.setName("重力感应");
            if (!TextUtils.isEmpty(gravitySensor)) {
                gravitySensorBean.setValue(gravitySensor);
            } else {
                gravitySensorBean.setValue("未检测");
            }
            checkReportBeans.add(gravitySensorBean);
            String charge = checkResults.get("charge");
            CheckReportBean chargeBean = new CheckReportBean();
            chargeBean.setName("充电");
            if (!TextUtils.isEmpty(charge)) {
                chargeBean.setValue(charge);
            } else {
                chargeBean.setValue("未检测");
            }
            checkReportBeans.add(chargeBean);
            String key = checkResults.get("key");
            CheckReportBean keyBean = new CheckReportBean();
            keyBean.setName("按键");
            if (!TextUtils.isEmpty(key)) {
                keyBean.setValue(key);
            } else {
                keyBean.setValue("未检测");
            }
            checkReportBeans.add(keyBean);
            // The fingerprint entry is added only when initViews left its tile visible, so devices
            // without fingerprint hardware report nothing for it.
            if (llFingerprint.getVisibility() == View.VISIBLE) {
                String fingerprint = checkResults.get("fingerprint");
                CheckReportBean fingerprintBean = new CheckReportBean();
                fingerprintBean.setName("指纹");
                if (!TextUtils.isEmpty(fingerprint)) {
                    fingerprintBean.setValue(fingerprint);
                } else {
                    fingerprintBean.setValue("未检测");
                }
                checkReportBeans.add(fingerprintBean);
            }
            // Unlike the other entries, the query entry has no placeholder; it appears only when a
            // query value is stored.
            String query = checkResults.get("query");
            if (!TextUtils.isEmpty(query)) {
                CheckReportBean queryBean = new CheckReportBean();
                queryBean.setName("查询保修");
                queryBean.setValue(query);
                checkReportBeans.add(queryBean);
            }
        }
        return checkReportBeans;
    }

    /**
     * The first listener uploads for another account by scanning a QR code. That needs camera
     * permission, and the result continues in onActivityResult under requestQrCode with a freshly
     * built report. The second listener uploads the list passed here with an empty user id, or
     * opens login when no user is signed in.
     */
    private void showSaveReportDialog(ArrayList<CheckReportBean> checkReportBeans) {
        DialogHelper.getInstance().showTwoButtonDialog(ManualCheckActivity.this, getString(R.string.warning_tip),
                getString(R.string.check_save_tip), getString(R.string.other_account),
                getString(R.string.this_account), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ContextCompat.checkSelfPermission(ManualCheckActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(ManualCheckActivity.this, CaptureActivity.class);
                            intent.putExtra("tip", getString(R.string.scan_user_qr));
                            startActivityForResult(intent, requestQrCode);
                        } else if(PrefsUtils.getBoolean(ManualCheckActivity.this, "camera", Boolean.TRUE)){
                            DialogHelper.getInstance().showTwoButtonNonCancelable(ManualCheckActivity.this, getString(R.string.warning_tip),
                                    "需要您授权相机权限才能保存到其他账号", "不授权", "授权", view1 -> {
                                        PrefsUtils.put(ManualCheckActivity.this, "camera", Boolean.FALSE);
                                        AppUtils.showShortToast(ManualCheckActivity.this, "请在设置开启相机权限才能保存到其他账号");
                                    }, view1 -> {
                                        PermissionDialogs.requestCameraPermission(ManualCheckActivity.this, new ManualCheckCameraCallback(ManualCheckActivity.this));
                                    });
                        } else {
                            AppUtils.showShortToast(ManualCheckActivity.this, "请在设置开启相机权限才能保存到其他账号");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.findUser() == null) {
                            LoginActivity.start(ManualCheckActivity.this);
                        } else {
                            uploadReport("", checkReportBeans);
                        }
                    }
                });
    }

    /**
     * Titles, tip and button text follow the request code: the front code gives front texts, and
     * any other code gives back texts. Tapping the button starts takePhoto with the same code and
     * then closes the dialog, which the user may also cancel.
     */
    private void showCameraConfirmDialog(int requestCode) {
        if (ManualCheckActivity.this.isFinishing()) {
            return;
        }
        if (null != cameraConfirmDialog && cameraConfirmDialog.isShowing()) {
            return;
        }
        String title;
        String tip;
        String btnTitle = null;
        if (requestCode == requestFrontCamera) {
            title = "前相头检测";
            tip = "若打开的是后置相头，请手动切换到前置相头";
            btnTitle = "打开前相头";
        } else {
            title = "后相头检测";
            tip = "若打开的是前置相头，请手动切换到后置相头";
            btnTitle = "打开后相头";
        }
        cameraConfirmDialog = new AlertDialog.Builder(this).create();
        LayoutInflater factory = LayoutInflater.from(this);
        View layoutView = factory.inflate(R.layout.dialog_camera_confirm, null);
        TextView tvTitle = layoutView.findViewById(R.id.tv_dialog_title);
        TextView tvTip = layoutView.findViewById(R.id.tv_dialog_tip);
        Button btnOpen = layoutView.findViewById(R.id.btn_open);
        tvTitle.setText(title);
        tvTip.setText(tip);
        btnOpen.setText(btnTitle);
        btnOpen.setOnClickListener(view -> {
            takePhoto(requestCode);
            if (cameraConfirmDialog != null && cameraConfirmDialog.isShowing()) {
                cameraConfirmDialog.dismiss();
            }
        });
        cameraConfirmDialog.show();
        cameraConfirmDialog.setContentView(layoutView);
        cameraConfirmDialog.setCanceledOnTouchOutside(true);
        cameraConfirmDialog.setCancelable(true);
        WindowManager.LayoutParams params = cameraConfirmDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(this) - DisplayUtil.getInstance().dpToPx(this, 50.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cameraConfirmDialog.getWindow().setAttributes(params);
        cameraConfirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraConfirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Closes the upload loading dialog and shows the server message when one is given; an empty
     * message shows nothing.
     */
    @Override
    public void requestFailureWithCode(int resultCode, String msg) {
        DialogHelper.getInstance().dismissLoading();
        if (!TextUtils.isEmpty(msg)) {
            AppUtils.showShortToast(ManualCheckActivity.this, msg);
        }
    }

    /**
     * Closes the loading dialog and shows the success toast without reading the result's code or
     * data.
     */
    @Override
    public void saveCheckResult(ObjModeBean<String> result) {
        DialogHelper.getInstance().dismissLoading();
        AppUtils.showShortToast(this, "保存成功");
    }
}
