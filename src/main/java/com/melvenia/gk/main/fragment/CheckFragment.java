/*
 * Runs a manual phone hardware check. Each row starts one test by opening another screen, a system
 * settings page, the camera app, a verdict dialog, a sensor listener or a battery receiver, and
 * the verdict that comes back is written into checkResults under that test's key. Every write
 * saves the whole map as JSON under "manual_check_record" and redraws the row through showResult,
 * and initViews and onHiddenChanged reload the map and redraw all rows. Several tests hold state
 * between start and answer, such as the torch, a looping MediaPlayer, a vibration, sensor
 * listeners and a wake lock, and the matching result listener releases it. Submitting turns the
 * map into a CheckReportBean list and sends it through SaveCheckPresenter, either for the
 * logged-in user or for one named by a scanned QR code, while an IMEI query and a model lookup
 * fill in extra rows and model data.
 */
package com.melvenia.gk.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.check.activity.CheckCompassActivity;
import com.melvenia.gk.check.activity.CheckGravityActivity;
import com.melvenia.gk.check.activity.CheckScreenActivity;
import com.melvenia.gk.check.activity.CheckTouchActivity;
import com.melvenia.gk.check.bean.CheckReportBean;
import com.melvenia.gk.check.bean.ModelBean;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.qrcode.activity.CaptureActivity;
import com.google.gson.Gson;

import app.ui.PhoneNumberHelper;
import app.ui.DeviceInfoUtils;
import app.ui.DialogBuilder;
import app.ui.PermissionDialogs;
import app.ui.VoiceRecorder;
import app.check.callback.AiQueryCallback;
import app.check.callback.ModelInfoCallback;
import app.check.callback.SaveCheckCallback;
import app.check.fingerprint.FingerprintFragment;
import app.check.permission.PhonePermissionCallback;
import app.check.permission.CameraPermissionCallback;
import app.check.permission.CameraStoragePermissionCallback;
import app.check.permission.RecordPermissionCallback;
import app.check.permission.FingerprintPermissionCallback;
import app.check.query.AiQueryPresenter;
import app.check.query.ModelInfoPresenter;
import app.check.query.SaveCheckPresenter;
import app.media.NetworkUtils;
import app.media.PrefsUtils;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.ImageLoader;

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

public class CheckFragment extends Fragment implements SaveCheckCallback, ModelInfoCallback, AiQueryCallback {

    /**
     * Each hardware test owns a row layout, a result text and a title text, and showResult takes
     * them in the order row, title, result. ButterKnife binds them in onCreateView, and unbind in
     * onDestroyView clears them again, which is why showResult and onHiddenChanged check a bound
     * view for null before drawing.
     */
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;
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
    @BindView(R.id.ll_query)
    public LinearLayout llQuery;
    @BindView(R.id.tv_query)
    public TextView tvQuery;
    @BindView(R.id.tv_query_title)
    public TextView tvQueryTitle;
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
    @BindView(R.id.ll_fingerprint)
    public LinearLayout llFingerprint;
    @BindView(R.id.tv_fingerprint)
    public TextView tvFingerprint;
    @BindView(R.id.tv_fingerprint_title)
    public TextView tvFingerprintTitle;
    @BindView(R.id.ll_compass)
    public LinearLayout llCompass;
    @BindView(R.id.tv_compass)
    public TextView tvCompass;
    @BindView(R.id.tv_compass_title)
    public TextView tvCompassTitle;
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
    @BindView(R.id.ll_key)
    public LinearLayout llKey;
    @BindView(R.id.tv_key)
    public TextView tvKey;
    @BindView(R.id.tv_key_title)
    public TextView tvKeyTitle;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;
    /**
     * Full-screen loading overlay that submitReport shows and that saveCheckResult and
     * requestFailureWithCode hide.
     */
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;

    /**
     * Maps a test key to its verdict text. It stays null until a writer or a reload creates it, so
     * every writer creates it on demand. After each write the whole map is saved as JSON under
     * "manual_check_record", and initViews and onHiddenChanged read it back, so verdicts survive
     * the view being rebuilt. A key with no entry is drawn as pending and reported as 未检测.
     */
    public ConcurrentHashMap<String, String> checkResults = null;
    /**
     * Request codes that onActivityResult switches on. The two camera codes are also passed on to
     * the capture intent, so returning from the camera app lands on the matching camera verdict
     * dialog.
     */
    public final int screenRequestCode = 1001;
    public final int touchRequestCode = 1002;
    public final int wifiRequestCode = 1003;
    public final int bluetoothRequestCode = 1004;
    public final int backCameraRequestCode = 1005;
    public final int frontCameraRequestCode = 1006;
    public final int compassRequestCode = 1007;
    public final int gravityRequestCode = 1008;
    public final int captureRequestCode = 1009;

    /**
     * Set by showCameraDialog and read by cameraResultClickListener to choose between the
     * backCamera and frontCamera keys.
     */
    public boolean isBackCamera = true;
    /**
     * Set by showReceiverDialog and read by receiverResultClickListener to choose between the
     * receiver and loudspeaker keys.
     */
    public boolean isReceiverMode = true;
    /**
     * True while the key test is running. handleVolumeKey ignores every key while it is false, and
     * markKeyNormal and keyResultClickListener clear it.
     */
    public boolean keyTestActive = false;

    /**
     * Filled from DeviceInfoUtils in initViews, shown in the query dialog as ram + "+" + rom, and
     * sent with the report.
     */
    public String ram;
    public String rom;

    /**
     * Starts as local Build data with an empty name and network, and is replaced by
     * getModelInfoResult when the server answers with data.
     */
    public ModelBean modelInfo = null;
    /**
     * True during the three-second recording window, so the recorder dialog's retry button refuses
     * to start a second recording.
     */
    public boolean isRecording = false;
    public boolean pendingCallCheck = false;

    /**
     * Shared by the lightness and proximity tests. sensor holds whichever sensor was registered
     * last.
     */
    public SensorManager sensorManager;
    public Sensor sensor;

    /**
     * Created by queryByImei when it is missing, and dropped when the query dialog closes or the
     * view is destroyed.
     */
    public AiQueryPresenter queryPresenter;
    public FingerprintFragment fingerprintFragment;

    /**
     * Entry point for every test row and the submit button. Some tests open another screen and
     * read its answer in onActivityResult. Some open a verdict dialog whose buttons write the
     * result. In the rest, a sensor or broadcast records 正常 by itself while the dialog offers only
     * a failure or cancel button.
     */
    @OnClick({R.id.ll_screen, R.id.ll_touch, R.id.ll_call,
            R.id.ll_wifi, R.id.ll_bluetooth, R.id.ll_light, R.id.ll_back_camera, R.id.ll_front_camera, R.id
            .ll_distance_sensor,
            R.id.ll_receiver, R.id.ll_loudspeaker, R.id.ll_vibrator, R.id.ll_lightness, R.id.ll_recorder, R.id
            .ll_compass, R.id.ll_gravity_sensor, R.id.ll_charge, R.id.ll_key, R.id.btn_submit, R.id.ll_fingerprint,
            R.id.ll_query})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_screen:
                intent = new Intent(getActivity(), CheckScreenActivity.class);
                startActivityForResult(intent, screenRequestCode);
                AppUtils.overrideEnterTransition(getActivity());
                break;
            case R.id.ll_touch:
                intent = new Intent(getActivity(), CheckTouchActivity.class);
                startActivityForResult(intent, touchRequestCode);
                AppUtils.overrideEnterTransition(getActivity());
                break;
            case R.id.ll_call:
                // checkCallPermission turns this value into the number to dial, and -1 stops the
                // call test with a toast and records nothing.
                int operatorType = AppUtils.getOperatorType(getActivity());
                checkCallPermission(operatorType);
                break;
            case R.id.ll_wifi:
                // The system Wi-Fi settings screen is opened for result. Whatever it returns,
                // onActivityResult then shows the Wi-Fi verdict dialog, so the user judges the
                // connection by hand. Bluetooth below works the same way.
                intent = new Intent(
                        Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, wifiRequestCode);
                AppUtils.overrideEnterTransition(getActivity());
                break;
            case R.id.ll_bluetooth:
                intent = new Intent(
                        Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, bluetoothRequestCode);
                AppUtils.overrideEnterTransition(getActivity());
                break;
            // The torch goes on before the verdict dialog appears, and lightResultClickListener
            // turns it off again before storing the chosen answer.
            case R.id.ll_light:
                setTorch(true);
                showLightDialog();
                break;
            case R.id.ll_back_camera:
                checkCamera(backCameraRequestCode);
                break;
            case R.id.ll_front_camera:
                checkCamera(frontCameraRequestCode);
                break;
            // The dialog appears first and the proximity listener is registered 1000 ms later, so
            // sensor readings from that first second are not seen. After that, covering and then
            // uncovering the sensor records 正常, staying covered for five seconds records 异常, and
            // the dialog's button records its own label.
            case R.id.ll_distance_sensor:
                showDistanceDialog();
                new Handler().postDelayed(() -> registerProximitySensor(), 1000);
                break;
            // checkSpeaker routes the audio, sets the volume and starts a looping clip before the
            // dialog opens, and the dialog's buttons stop the clip and put the audio mode back to
            // normal. The same dialog serves the loudspeaker case below, with isReceiverMode
            // telling the listener which key to write.
            case R.id.ll_receiver:
                checkSpeaker(AudioManager.STREAM_VOICE_CALL);
                showReceiverDialog(true);
                break;
            case R.id.ll_loudspeaker:
                checkSpeaker(AudioManager.STREAM_MUSIC);
                showReceiverDialog(false);
                break;
            // The vibration pattern repeats until vibratorResultClickListener cancels it.
            case R.id.ll_vibrator:
                startVibration();
                showVibratorDialog();
                break;
            // The dialog must be built before the listener is registered: lightnessListener reads
            // lightnessSeekBar's maximum on every event, and showLightnessDialog creates that seek
            // bar. The light sensor keeps driving screen brightness until a dialog button
            // unregisters the listener.
            case R.id.ll_lightness:
                showLightnessDialog();
                if (sensorManager == null) {
                    sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
                }
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                sensorManager.registerListener(lightnessListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                break;
            // With a microphone present, checkRecorder checks the recording and storage
            // permissions before any recording starts.
            case R.id.ll_recorder:
                if (AppUtils.hasMicrophone(getActivity())) {
                    checkRecorder();
                } else {
                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    // When AppUtils.hasMicrophone reports false, the recorder is marked 异常 at
                    // once and no dialog is shown.
                    checkResults.put("recorder", "异常");
                    PrefsUtils.put(getActivity(),
                            "manual_check_record", new Gson().toJson(checkResults));
                    showResult("异常", llRecorder, tvRecorderTitle, tvRecorder);
                }
                break;
            // When AppUtils.checkFingerprintAvailable returns false, nothing is started and no
            // verdict is written.
            case R.id.ll_fingerprint:
                if (AppUtils.checkFingerprintAvailable(getActivity(), true)) {
                    checkFingerprint();
                }
                break;
            case R.id.ll_compass:
                intent = new Intent(getActivity(), CheckCompassActivity.class);
                startActivityForResult(intent, compassRequestCode);
                AppUtils.overrideEnterTransition(getActivity());
                break;
            case R.id.ll_gravity_sensor:
                intent = new Intent(getActivity(), CheckGravityActivity.class);
                startActivityForResult(intent, gravityRequestCode);
                AppUtils.overrideEnterTransition(getActivity());
                break;
            // 正常 comes only from batteryReceiver, registered 500 ms after the dialog opens, while
            // the dialog's own buttons record 异常 or reset the row. ACTION_BATTERY_CHANGED is a
            // sticky broadcast, so the current battery state is delivered as soon as the receiver
            // registers, and a phone that is already charging passes right away.
            case R.id.ll_charge:
                showChargeDialog();
                new Handler().postDelayed(() -> {
                    getActivity().registerReceiver(batteryReceiver,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }, 500);
                break;
            // keyTestActive must be set before the dialog opens, because handleVolumeKey ignores
            // every key while it is false.
            case R.id.ll_key:
                keyTestActive = true;
                showKeyDialog();
                break;
            case R.id.ll_query:
                showQueryDialog();
                break;
            // Submitting needs at least one stored verdict; with an empty or missing map only a
            // toast is shown. The report list is built here and captured by the save dialog's
            // this-account button.
            case R.id.btn_submit:
                if (checkResults == null || checkResults.size() == 0) {
                    AppUtils.showShortToast(getActivity(),
                            "请先检测");
                    return;
                }
                showSaveDialog(buildReport());
                break;
            default:
                break;
        }
    }

    /**
     * Plain factory. The fragment takes no arguments.
     */
    public static CheckFragment newInstance() {
        return new CheckFragment();
    }

    /**
     * Static forwarders that run a private step (key creation, recording, the camera confirm
     * dialog, dialing) on the given fragment, so code in other classes can continue a test on that
     * instance.
     */
    public static void startFingerprintKeyCreation(CheckFragment fragment) {
        fragment.createFingerprintKey();
    }

    public static void startRecordingStatic(CheckFragment fragment) {
        fragment.startRecording();
    }

    public static void showCameraConfirmStatic(CheckFragment fragment, int requestCode) {
        fragment.showCameraConfirmDialog(requestCode);
    }

    public static void dialNumberStatic(CheckFragment fragment, String number) {
        fragment.dialNumber(number);
    }

    /**
     * Created with the looper of the thread that constructs the fragment. It carries only the
     * five-second proximity timeout, so removeCallbacks on it can cancel that timeout; the other
     * delays use their own handlers.
     */
    public Handler handler = new Handler();

    public Unbinder unbinder;

    /**
     * Settings prompt built by showPermissionDialog, kept so that a second call while it is
     * showing does nothing.
     */
    public Dialog promptDialog;

    /**
     * Maps each light sensor reading to a brightness value clamped between 25 and the seek bar
     * maximum, moves the slider while the dialog is up, and applies the value to the screen
     * through AppUtils.setScreenBrightness. With a maximum of 500: 1200 lux gives 500, 10 lux
     * gives 25 and 300 lux gives 300.
     */
    public SensorEventListener lightnessListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.values == null) {
                return;
            }
            if (event.sensor.getType() != Sensor.TYPE_LIGHT) {
                return;
            }
            int max = lightnessSeekBar.getMax();
            // The float lux reading is truncated, so 24.9 becomes 24 and is then raised to 25.
            int lightness = (int) (event.values[0]);
            if (lightness > max) {
                lightness = max;
            } else if (lightness < 25) {
                lightness = 25;
            }

            // The screen brightness below is still set when the dialog is not showing, for as long
            // as the listener stays registered.
            if (lightnessDialog != null && lightnessDialog.isShowing() && lightnessSeekBar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    lightnessSeekBar.setProgress(lightness, true);
                } else {
                    lightnessSeekBar.setProgress(lightness);
                }
            }
            AppUtils.setScreenBrightness(getActivity(), lightness, max);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Created together in registerProximitySensor the first time the distance test runs and reused
     * after that. onDestroyView releases the lock and drops both.
     */
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    /**
     * A reading of exactly 0.0 counts as covered: the wake lock is taken and the five-second
     * timeout is posted. Any other reading while the lock is held counts as uncovered and records
     * 正常. A non-zero reading before any cover is ignored, because the lock is not yet held. Trace:
     * 5.0 is ignored, 0.0 takes the lock and starts the timer, and 5.0 within five seconds records
     * 正常. With no second reading, the timeout records 异常.
     */
    public SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float distance;
            if (event.values == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                distance = event.values[0];
                if (distance == 0.0) {
                    // The isHeld check stops repeated 0.0 readings from posting more than one
                    // timeout.
                    if (!wakeLock.isHeld()) {
                        try {
                            wakeLock.acquire();
                            handler.postDelayed(proximityTimeoutTask, 5000);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        try {
                            sensorManager.unregisterListener(proximityListener);
                            // With reference counting off, a single release drops the lock however
                            // many times it was acquired.
                            wakeLock.setReferenceCounted(false);
                            wakeLock.release();
                            // Cancels the pending timeout so it cannot overwrite this 正常 with 异常.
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
                        PrefsUtils.put(getActivity(),
                                "manual_check_record", new Gson().toJson(checkResults));
                        showResult("正常", llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Runs five seconds after the sensor first reads covered, unless an uncovered reading
     * cancelled it first. It stops listening, releases the wake lock, closes the dialog and
     * records 异常.
     */
    public Runnable proximityTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                sensorManager.unregisterListener(proximityListener);
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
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
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            showResult("异常", llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
        }
    };

    /**
     * Records 正常 once a battery broadcast reports charging or full. Any other status leaves the
     * receiver registered and the dialog open. It unregisters itself before writing, so later
     * broadcasts cannot repeat the write.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL) {
                    try {
                        getActivity().unregisterReceiver(batteryReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (checkResults == null) {
                        checkResults = new ConcurrentHashMap<>();
                    }
                    checkResults.put("charge", "正常");
                    PrefsUtils.put(getActivity(),
                            "manual_check_record", new Gson().toJson(checkResults));
                    showResult("正常", llCharge, tvChargeTitle, tvCharge);
                    if (chargeDialog != null && chargeDialog.isShowing()) {
                        chargeDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Reacts only to a screen-off broadcast while the key test is running, and unregisters itself
     * on the first such event.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @SuppressLint("InvalidWakeLockTag")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && keyTestActive) {
                try {
                    getActivity().unregisterReceiver(screenOffReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> {
                }, 500);
            }
        }
    };

    /**
     * Each dialog reference is kept so its show method can refuse to open a second copy while one
     * is showing, and so the matching result listener can dismiss it.
     */
    public AlertDialog cameraConfirmDialog, cameraDialog, queryDialog, receiverDialog, recorderDialog,
            callDialog, callResultDialog, wifiDialog, bluetoothDialog,
            lightDialog, keyDialog, vibratorDialog, distanceDialog, lightnessDialog, chargeDialog;

    /**
     * Views inside the lightness and key dialogs. They are reassigned each time those dialogs are
     * built, and lightnessListener and handleVolumeKey read them.
     */
    public SeekBar lightnessSeekBar;
    public TextView keyTipText;
    public ImageView volumeUpIcon, volumeDownIcon;

    /**
     * Receives the fingerprint verdict. It dismisses the fingerprint dialog if that is still
     * attached, toasts success or failure, and records 正常 or 异常 under "fingerprint".
     */
    public void onFingerprintResult(Boolean result) {
        if (fingerprintFragment != null && fingerprintFragment.isAdded()) {
            fingerprintFragment.dismiss();
        }
        String verdict;
        if (checkResults == null) {
            checkResults = new ConcurrentHashMap<>();
        }
        if (result) {
            AppUtils.showShortToast(getActivity(), "指纹认证成功");
            verdict = "正常";
        } else {
            AppUtils.showShortToast(getActivity(), "指纹认证失败");
            verdict = "异常";
        }
        checkResults.put("fingerprint", verdict);
        PrefsUtils.put(getActivity(),
                "manual_check_record", new Gson().toJson(checkResults));
        showResult(verdict, llFingerprint, tvFingerprintTitle, tvFingerprint);
    }

    /**
     * One player at a time: playTestSound builds and starts a new player only while this is null,
     * and receiverResultClickListener stops, releases and clears it, so the next test starts a
     * fresh clip on the right stream.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Used only below M while the torch is on. setTorch(false) and onDestroyView release it.
     */
    private Camera torchCamera;
    public Vibrator vibrator;
    /**
     * Created by startRecording when missing and cleared by recorderResultClickListener. The
     * delayed playback checks it for null.
     */
    public VoiceRecorder voiceRecorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check, container, false);
        // Binding must happen here, before onViewCreated runs initViews, because initViews writes
        // to the bound rows.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Screen, touch, compass and gravity answers are taken only when the activity returns
     * RESULT_OK with data, and the "result" extra becomes the verdict. Wi-Fi, Bluetooth and both
     * camera codes ignore the result code and open their verdict dialogs, so backing out of the
     * camera app still asks for a verdict.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case screenRequestCode:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getStringExtra("result");
                        if (checkResults == null) {
                            checkResults = new ConcurrentHashMap<>();
                        }
                        checkResults.put("screen", result);
                        PrefsUtils.put(getActivity(),
                                "manual_check_record", new Gson().toJson(checkResults));
                        showResult(result, llScreen, tvScreenTitle, tvScreen);
                    }
                }
                break;
            case touchRequestCode:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getStringExtra("result");
                        if (checkResults == null) {
                            checkResults = new ConcurrentHashMap<>();
                        }
                        checkResults.put("touch", result);
                        PrefsUtils.put(getActivity(),
                                "manual_check_record", new Gson().toJson(checkResults));
                        showResult(result, llTouch, tvTouchTitle, tvTouch);
                    }
                }
                break;
            case wifiRequestCode:
                showWifiDialog();
                break;
            case bluetoothRequestCode:
                showBluetoothDialog();
                break;
            case backCameraRequestCode:
                showCameraDialog(true);
                break;
            case frontCameraRequestCode:
                showCameraDialog(false);
                break;
            case compassRequestCode:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getStringExtra("result");
                        if (checkResults == null) {
                            checkResults = new ConcurrentHashMap<>();
                        }
                        checkResults.put("compass", result);
                        PrefsUtils.put(getActivity(),
                                "manual_check_record", new Gson().toJson(checkResults));
                        showResult(result, llCompass, tvCompassTitle, tvCompass);
                    }
                }
                break;
            case gravityRequestCode:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getStringExtra("result");
                        if (checkResults == null) {
                            checkResults = new ConcurrentHashMap<>();
                        }
                        checkResults.put("gravitySensor", result);
                        PrefsUtils.put(getActivity(),
                                "manual_check_record", new Gson().toJson(checkResults));
                        showResult(result, llGravitySensor, tvGravitySensorTitle, tvGravitySensor);
                    }
                }
                break;
            // A scanned QR text is sent only when AppUtils.getQueryParam finds a non-empty
            // referee_code in it. The report is rebuilt from the current map, and that value
            // becomes registerUserId in submitReport.
            case captureRequestCode:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getStringExtra("result");
                        if (!TextUtils.isEmpty(result)) {
                            String refereeBuyerId = AppUtils.getQueryParam(result, "referee_code");
                            if (!TextUtils.isEmpty(refereeBuyerId)) {
                                ArrayList<CheckReportBean> checkList = buildReport();
                                submitReport(refereeBuyerId, checkList);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Redraws every row from the map. A missing key yields null, which showResult draws as
     * pending. The query row keeps its look when its value is empty, because updateQueryResult
     * only changes it for a stored value. The caller must have created checkResults first.
     */
    private void refreshResults() {
        showResult(checkResults.get("screen"), llScreen, tvScreenTitle, tvScreen);
        showResult(checkResults.get("touch"), llTouch, tvTouchTitle, tvTouch);
        showResult(checkResults.get("call"), llCall, tvCallTitle, tvCall);
        showResult(checkResults.get("wifi"), llWifi, tvWifiTitle, tvWifi);
        showResult(checkResults.get("bluetooth"), llBluetooth, tvBluetoothTitle, tvBluetooth);
        showResult(checkResults.get("light"), llLight, tvLightTitle, tvLight);
        showResult(checkResults.get("backCamera"), llBackCamera, tvBackCameraTitle, tvBackCamera);
        showResult(checkResults.get("frontCamera"), llFrontCamera, tvFrontCameraTitle, tvFrontCamera);
        showResult(checkResults.get("distanceSensor"), llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
        showResult(checkResults.get("receiver"), llReceiver, tvReceiverTitle, tvReceiver);
        showResult(checkResults.get("loudspeaker"), llLoudspeaker, tvLoudspeakerTitle, tvLoudspeaker);
        showResult(checkResults.get("vibrator"), llVibrator, tvVibratorTitle, tvVibrator);
        showResult(checkResults.get("lightness"), llLightness, tvLightnessTitle, tvLightness);
        showResult(checkResults.get("recorder"), llRecorder, tvRecorderTitle, tvRecorder);
        showResult(checkResults.get("compass"), llCompass, tvCompassTitle, tvCompass);
        showResult(checkResults.get("gravitySensor"), llGravitySensor, tvGravitySensorTitle, tvGravitySensor);
        showResult(checkResults.get("charge"), llCharge, tvChargeTitle, tvCharge);
        showResult(checkResults.get("key"), llKey, tvKeyTitle, tvKey);
        showResult(checkResults.get("fingerprint"), llFingerprint, tvFingerprintTitle, tvFingerprint);
        updateQueryResult(checkResults.get("query"));
    }

    public TextView noDataText;
    public ScrollView queryResultScroll;
    public LinearLayout queryResultContainer;
    public LinearLayout queryLoadingLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the views are unbound, this releases the proximity wake lock, the pre-M torch
        // camera and the query presenter, so none of them outlive the view.
        unbinder.unbind();
        if (wakeLock != null) {
            try {
                wakeLock.release();
                wakeLock = null;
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
        if (queryPresenter != null) {
            queryPresenter.detachView();
            queryPresenter = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Each time the fragment is shown again, the stored map is re-read from preferences and
        // every row is redrawn. The llScreen check returns early once the views have been unbound.
        if (!isHidden) {
            if (getActivity() == null || getActivity().isFinishing() || llScreen == null) {
                return;
            }
            String checkResultStr = PrefsUtils.getString(getActivity(),
                    "manual_check_record");
            if (!TextUtils.isEmpty(checkResultStr)) {
                // Gson is given the raw ConcurrentHashMap class, so values come back as whatever
                // JSON types were stored; every writer in this class stores strings.
                checkResults = new Gson().fromJson(checkResultStr, ConcurrentHashMap.class);
            }
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            refreshResults();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a call was started, the first resume afterwards asks for the call verdict. The flag
        // is cleared before the dialog opens, so a later resume does not ask again.
        if (pendingCallCheck) {
            pendingCallCheck = false;
            showCallResultDialog();
        }
    }

    /**
     * Picks the number to dial from operatorType: -1 stops with a toast, 2 gives "10010", 3 gives
     * "10000", and any other value keeps "10086". With CALL_PHONE granted it dials at once.
     * Otherwise the first attempt explains the need and offers the system request, and a decline
     * is remembered.
     */
    private void checkCallPermission(int operatorType) {
        String number = "10086";
        switch (operatorType) {
            case -1:
                AppUtils.showShortToast(getActivity(),
                        "请插入SIM卡");
                return;
            case 2:
                number = "10010";
                break;
            case 3:
                number = "10000";
                break;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            dialNumber(number);
        } else {
            // The "call_phone" flag stays true until the user presses the decline button. From
            // then on only a toast pointing to settings is shown, and this code no longer offers
            // the system permission request.
            boolean firstRequestCallPhone = PrefsUtils.getBoolean(getActivity(),
                    "call_phone", true);
            if (firstRequestCallPhone) {
                String finalNumber = number;
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip),
                        "需要您授权麦克风权限才能检测送话器是否正常", "不授权", "授权", li -> {
                    PrefsUtils.put(getActivity(),
                            "call_phone", false);
                    AppUtils.showShortToast(getActivity(),
                            "请在设置开启拨打电话权限才能正常检测");
                }, li -> {
                    PermissionDialogs.requestCallPermission(getActivity(), new PhonePermissionCallback(this,
                            finalNumber));
                });
            } else {
                AppUtils.showShortToast(getActivity(),
                        "请在设置开启拨打电话权限才能正常检测");
            }
        }
    }

    /**
     * Builds a "tel:" URI, e.g. "tel:10086", and starts ACTION_CALL through AppUtils.
     */
    private void dialNumber(String number) {
        try {
            StringBuffer phone = new StringBuffer("tel:");
            phone.append(number);
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone.toString()));
            AppUtils.startActivitySafely(getActivity(), intent);
            // pendingCallCheck is set only after the call intent has been started. When onResume next
            // runs with the flag set, the call result dialog asks for a verdict. If starting the
            // call throws, 拨号异常 is recorded instead.
            pendingCallCheck = true;
        } catch (Exception e) {
            AppUtils.showShortToast(getActivity(),
                    "拨号异常");
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("call", "拨号异常");
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            showResult("拨号异常", llCall, tvCallTitle, tvCall);
        }
    }

    /**
     * Draws a row in one of three looks. Null or empty gives the grey pending look with 待检测.
     * Exactly 正常 gives the green look with the R.string.normal text. Any other text, such as 异常,
     * 拨号异常 or a camera button label, gives the red look and shows that text as it is. So a verdict
     * button draws green only if its label is exactly 正常. A null row, as after unbinding, draws
     * nothing.
     */
    private void showResult(String result, LinearLayout row, TextView title, TextView resultText) {
        if (row == null) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("正常")) {
                row.setBackgroundResource(R.drawable.check_normal_shape);
                AppUtils.setTextColorCompat(getActivity(), title, R.color.color_2ac69c);
                AppUtils.setTextColorCompat(getActivity(), resultText, R.color.color_2ac69c);
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_normal, 0, 0, 0);
                resultText.setText(R.string.normal);
            } else {
                row.setBackgroundResource(R.drawable.check_abnormal_shape);
                AppUtils.setTextColorCompat(getActivity(), title, R.color.color_ff5339);
                AppUtils.setTextColorCompat(getActivity(), resultText, R.color.color_ff5339);
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_abnormal, 0, 0, 0);
                resultText.setText(result);
            }
        } else {
            row.setBackgroundResource(R.drawable.pending_check_shape);
            AppUtils.setTextColorCompat(getActivity(), title, R.color.color_333333);
            AppUtils.setTextColorCompat(getActivity(), resultText, R.color.color_999999);
            resultText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wait, 0, 0, 0);
            resultText.setText("待检测");
        }
    }

    /**
     * The query row turns green with 已查询 when the stored text contains at least one "<br>":
     * "a:1<br>b:2" splits into two parts. Anything else, such as 不支持, turns it red with 不支持. Empty
     * or null leaves the row unchanged.
     */
    private void updateQueryResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (result.split("<br>").length > 1) {
                llQuery.setBackgroundResource(R.drawable.check_normal_shape);
                AppUtils.setTextColorCompat(getActivity(), tvQueryTitle, R.color.color_2ac69c);
                AppUtils.setTextColorCompat(getActivity(), tvQuery, R.color.color_2ac69c);
                tvQuery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_normal, 0, 0, 0);
                tvQuery.setText("已查询");
            } else {
                llQuery.setBackgroundResource(R.drawable.check_abnormal_shape);
                AppUtils.setTextColorCompat(getActivity(), tvQueryTitle, R.color.color_ff5339);
                AppUtils.setTextColorCompat(getActivity(), tvQuery, R.color.color_ff5339);
                tvQuery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_abnormal, 0, 0, 0);
                tvQuery.setText("不支持");
            }
        }
    }

    /**
     * On M and above the torch is switched through CameraManager on every camera id that reports a
     * flash and faces back. An exception is printed and ends the loop early.
     */
    private void setTorch(boolean isOpen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = (CameraManager) getActivity().getApplication()
                        .getSystemService(Context.CAMERA_SERVICE);
                String[] ids = cameraManager.getCameraIdList();
                for (String id : ids) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE).booleanValue();
                    int lensDirection = characteristics.get(CameraCharacteristics.LENS_FACING).intValue();
                    if (flashAvailable && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraManager.setTorchMode(id, isOpen);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Below M, the older Camera API is opened and given the flash mode. It stays
                // open while the torch is on and is released when the torch is turned off.
                if (torchCamera == null) {
                    torchCamera = Camera.open();
                }
                Camera camera = torchCamera;
                Camera.Parameters cameraParameter = camera.getParameters();
                if (isOpen) {
                    cameraParameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    cameraParameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(cameraParameter);
                if (!isOpen) {
                    camera.release();
                    torchCamera = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews relies on the fields bound in onCreateView, which has already run by this
        // point.
        initViews();
    }

    /**
     * Pads for the status bar, sizes and shows or hides the optional rows, seeds the model data,
     * restores the stored verdicts and starts the model lookup.
     */
    private void initViews() {
        int statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        rlRoot.setPadding(0, statusBarHeight, 0, 0);
        // The fingerprint and query rows each take a third of the activity width after 46 dp is
        // removed. Example: 1080 px wide at density 3, where 46 dp is 138 px, gives each row (1080
        // − 138) / 3 = 314 px.
        int width = (DisplayUtil.getInstance().getActivityWidth(getActivity())
                - DisplayUtil.getInstance().dpToPx(getActivity(), 46)) / 3;
        ViewGroup.LayoutParams lp = llFingerprint.getLayoutParams();
        lp.width = width;
        llFingerprint.setLayoutParams(lp);
        lp = llQuery.getLayoutParams();
        lp.width = width;
        llQuery.setLayoutParams(lp);

        // The fingerprint row is hidden unless both the package manager feature and
        // AppUtils.hasFingerprintHardware report a sensor. buildReport leaves fingerprint out
        // while the row is hidden.
        PackageManager pm = getActivity().getApplication().getPackageManager();
        boolean isSupportFinger = pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        if (!AppUtils.hasFingerprintHardware(getActivity()) || !isSupportFinger) {
            llFingerprint.setVisibility(View.GONE);
        }

        // The query row shows only when the lower-cased brand contains one of five fixed brand
        // substrings. An empty brand leaves the visibility set by the layout.
        if (!TextUtils.isEmpty(Build.BRAND)) {
            String lowerBrand = Build.BRAND.toLowerCase();
            if (lowerBrand.contains("huawei") || lowerBrand.contains("xiaomi")
                    || lowerBrand.contains("vivo") || lowerBrand.contains("oppo") || lowerBrand
                    .contains("honor")) {
                llQuery.setVisibility(View.VISIBLE);
            } else {
                llQuery.setVisibility(View.GONE);
            }
        }

        // Local model data with an empty name and network. getModelInfoResult may replace it, and
        // submitReport and fillModelInfo read whichever object is current.
        modelInfo = new ModelBean();
        modelInfo.setName("");
        modelInfo.setNetwork("");
        modelInfo.setBrand(Build.BRAND);
        modelInfo.setType(Build.MODEL);

        ram = DeviceInfoUtils.getRamSize();
        rom = DeviceInfoUtils.getRomSize();

        String checkResultStr = PrefsUtils.getString(getActivity(),
                "manual_check_record");
        if (!TextUtils.isEmpty(checkResultStr)) {
            checkResults = new Gson().fromJson(checkResultStr, ConcurrentHashMap.class);
        }
        if (checkResults == null) {
            checkResults = new ConcurrentHashMap<>();
        }
        // Drawn before the network lookup below, so stored verdicts appear without waiting for it.
        refreshResults();

        // Looks up the model by Build.MODEL. With no network nothing is sent and the local data
        // stays.
        requestModelInfo(modelInfo.getType());
    }

    /**
     * Verdict dialog for the microphone test. Like the other show*Dialog methods, it returns early
     * when the activity is gone or this dialog is already showing, shows the dialog before setting
     * its content view, and sizes the window to the activity width minus 50 dp (at density 3, 1080
     * − 150 = 930 px) with a transparent background.
     */
    public void showRecorderDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (recorderDialog != null && recorderDialog.isShowing()) {
            return;
        }
        recorderDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_recorder, null);
        // Retry is refused during the three-second recording window. If the previous playback has
        // not finished, it is stopped before a new recording starts.
        layout.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            if (isRecording) {
                AppUtils.showShortToast(getActivity(), "正在录音");
            } else {
                if (voiceRecorder != null && !voiceRecorder.isPlayFinished()) {
                    voiceRecorder.stopPlay(true);
                    startRecording();
                } else {
                    startRecording();
                }
            }
        });
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(recorderResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(recorderResultClickListener);
        recorderDialog.show();
        recorderDialog.setContentView(layout);
        recorderDialog.setCanceledOnTouchOutside(false);
        recorderDialog.setCancelable(false);
        WindowManager.LayoutParams params = recorderDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        recorderDialog.getWindow().setAttributes(params);
        recorderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        recorderDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Recording needs both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. With both granted the dialog
     * opens and recording begins. Otherwise the "record_audio" flag chooses between an explanation
     * that offers the system request and a plain toast pointing to settings.
     */
    private void checkRecorder() {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager
                .PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            showRecorderDialog();
            startRecording();
        } else {
            boolean firstRequestRecord = PrefsUtils.getBoolean(getActivity(),
                    "record_audio", true);
            if (firstRequestRecord) {
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip),
                        "需要您授权麦克风和存储权限才能检测送话器是否正常", "不授权", "授权", li -> {
                    PrefsUtils.put(getActivity(),
                            "record_audio", false);
                    AppUtils.showShortToast(getActivity(),
                            "请在设置开启录音和存储权限才能正常检测");
                }, li -> {
                    PermissionDialogs.requestPermissions(getActivity(), new RecordPermissionCallback(this),
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                });
            } else {
                AppUtils.showShortToast(getActivity(),
                        "请在设置开启录音和存储权限才能正常检测");
            }
        }
    }

    /**
     * isReceiverMode is updated only after the guards pass, so while the dialog is already showing
     * the earlier mode stays. The pressed button's label becomes the verdict.
     */
    public void showReceiverDialog(boolean isReceiver) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (receiverDialog != null && receiverDialog.isShowing()) {
            return;
        }
        isReceiverMode = isReceiver;
        receiverDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_receiver, null);
        TextView title = layout.findViewById(R.id.tv_dialog_title);
        TextView tip = layout.findViewById(R.id.tv_dialog_tip);
        if (isReceiver) {
            title.setText("听筒检测");
            tip.setText("耳朵靠近听筒是否能听到音乐，听到正常，听不到异常");
        } else {
            title.setText("扬声器检测");
            tip.setText("是否能听到音乐，听到正常，听不到异常");
        }
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(receiverResultClickListener);
        layout.findViewById(R.id.btn_hoarse).setOnClickListener(receiverResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(receiverResultClickListener);
        receiverDialog.show();
        receiverDialog.setContentView(layout);
        receiverDialog.setCanceledOnTouchOutside(false);
        receiverDialog.setCancelable(false);
        WindowManager.LayoutParams params = receiverDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        receiverDialog.getWindow().setAttributes(params);
        receiverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        receiverDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Receiver test: communication mode with the speakerphone off, and the voice-call volume
     * raised to half its maximum only when lower. Loudspeaker test: normal mode with the
     * speakerphone on, and the music volume set to half its maximum every time, lowering it if it
     * was higher. With a maximum of 15, half is 7 by integer division. The clip still plays if
     * this setup threw.
     */
    private void checkSpeaker(int type) {
        try {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (type == AudioManager.STREAM_VOICE_CALL) {
                setAudioMode(audioManager, AudioManager.MODE_IN_COMMUNICATION, false);
            } else {
                setAudioMode(audioManager, AudioManager.MODE_NORMAL, true);
            }
            int streamVolume = audioManager.getStreamVolume(type);
            if (type == AudioManager.STREAM_MUSIC || streamVolume < audioManager.getStreamMaxVolume(type) / 2) {
                audioManager.setStreamVolume(type, audioManager.getStreamMaxVolume(type) / 2,
                        AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playTestSound(type);
    }

    /**
     * A null AudioManager is fetched here, which lets the result listener call this without one.
     * The speakerphone is set before the mode.
     */
    private void setAudioMode(AudioManager audioManager, int mode, boolean isSpeakerphoneOn) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) getActivity().getSystemService(
                        Context.AUDIO_SERVICE);
            }
            audioManager.setSpeakerphoneOn(isSpeakerphoneOn);
            audioManager.setMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the receiver or loudspeaker raw clip on the given stream, looping until a result
     * listener stops it. If a player already exists nothing happens, so the first clip and stream
     * stay until receiverResultClickListener releases the player. A prepare failure is printed and
     * leaves a player that never started.
     */
    private void playTestSound(int type) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            Resources resources = getResources();
            AssetFileDescriptor assetFileDescriptor;
            if (type == AudioManager.STREAM_VOICE_CALL) {
                assetFileDescriptor = resources.openRawResourceFd(R.raw.receiver);
            } else {
                assetFileDescriptor = resources.openRawResourceFd(R.raw.loudspeaker);
            }
            mediaPlayer.setAudioStreamType(type);
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void showDistanceDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (distanceDialog != null && distanceDialog.isShowing()) {
            return;
        }
        distanceDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_distance, null);
        SimpleDraweeView guide = layout.findViewById(R.id.sdv_guide);
        ImageLoader.loadUri(guide,
                "res://com.melvenia.gk/" + R.mipmap.ic_distance_guide);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(distanceResultClickListener);
        distanceDialog.show();
        distanceDialog.setContentView(layout);
        distanceDialog.setCanceledOnTouchOutside(false);
        distanceDialog.setCancelable(false);
        WindowManager.LayoutParams params = distanceDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        distanceDialog.getWindow().setAttributes(params);
        distanceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        distanceDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Builds the slider that lightnessListener drives. Its maximum is three times the current
     * brightness when that is above 166, and 500 otherwise: brightness 100 gives 500 and
     * brightness 200 gives 600. The slider starts at the current brightness and is disabled, so
     * only sensor readings move it.
     */
    public void showLightnessDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (lightnessDialog != null && lightnessDialog.isShowing()) {
            return;
        }
        lightnessDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_lightness, null);
        lightnessSeekBar = layout.findViewById(R.id.sk_lightness);
        int brightness = AppUtils.getScreenBrightness(getActivity());
        int max = brightness > 166 ? brightness * 3 : 500;
        lightnessSeekBar.setMax(max);
        lightnessSeekBar.setProgress(brightness);
        lightnessSeekBar.setEnabled(false);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(lightnessResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(lightnessResultClickListener);
        lightnessDialog.show();
        lightnessDialog.setContentView(layout);
        lightnessDialog.setCanceledOnTouchOutside(false);
        lightnessDialog.setCancelable(false);
        WindowManager.LayoutParams params = lightnessDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lightnessDialog.getWindow().setAttributes(params);
        lightnessDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lightnessDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * The vibration started in onClick runs until one of this dialog's two buttons is pressed.
     */
    public void showVibratorDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (vibratorDialog != null && vibratorDialog.isShowing()) {
            return;
        }
        vibratorDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_vibrator, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(vibratorResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(vibratorResultClickListener);
        vibratorDialog.show();
        vibratorDialog.setContentView(layout);
        vibratorDialog.setCanceledOnTouchOutside(false);
        vibratorDialog.setCancelable(false);
        WindowManager.LayoutParams params = vibratorDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        vibratorDialog.getWindow().setAttributes(params);
        vibratorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        vibratorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Only the abnormal and cancel buttons are wired here; a charging broadcast closes this dialog
     * with 正常. Cancel stores an empty verdict, which returns the row to pending.
     */
    public void showChargeDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (chargeDialog != null && chargeDialog.isShowing()) {
            return;
        }
        chargeDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_charge, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(chargeResultClickListener);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(chargeResultClickListener);
        chargeDialog.show();
        chargeDialog.setContentView(layout);
        chargeDialog.setCanceledOnTouchOutside(false);
        chargeDialog.setCancelable(false);
        WindowManager.LayoutParams params = chargeDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        chargeDialog.getWindow().setAttributes(params);
        chargeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        chargeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Volume key presses reach handleVolumeKey through the dialog's key listener. The listener
     * returns false, so the key is not consumed and the system still handles it as usual.
     */
    public void showKeyDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (keyDialog != null && keyDialog.isShowing()) {
            return;
        }
        keyDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_key, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(keyResultClickListener);
        keyTipText = layout.findViewById(R.id.tv_dialog_tip);
        volumeUpIcon = layout.findViewById(R.id.iv_volume_up);
        volumeDownIcon = layout.findViewById(R.id.iv_volume_down);
        keyDialog.show();
        keyDialog.setContentView(layout);
        keyDialog.setCanceledOnTouchOutside(false);
        keyDialog.setCancelable(false);
        WindowManager.LayoutParams params = keyDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        keyDialog.getWindow().setAttributes(params);
        keyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        keyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        keyDialog.setOnKeyListener((dialog, keyCode, event) -> {
            handleVolumeKey(keyCode, event);
            return false;
        });
    }

    /**
     * operatorType decides which dial buttons remain: 1 leaves only btn_mobile, 2 only btn_unicom,
     * 3 only btn_telecom, and any other value leaves all three. Each button's tag holds its number
     * for callNumberClickListener. Unlike most dialogs here, back or an outside touch can dismiss
     * it.
     */
    public void showCallDialog(int operatorType) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (callDialog != null && callDialog.isShowing()) {
            return;
        }
        callDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_call, null);
        Button telecomButton = layout.findViewById(R.id.btn_telecom);
        Button unicomButton = layout.findViewById(R.id.btn_unicom);
        Button mobileButton = layout.findViewById(R.id.btn_mobile);
        switch (operatorType) {
            case 1:
                telecomButton.setVisibility(View.GONE);
                unicomButton.setVisibility(View.GONE);
                break;
            case 2:
                telecomButton.setVisibility(View.GONE);
                mobileButton.setVisibility(View.GONE);
                break;
            case 3:
                mobileButton.setVisibility(View.GONE);
                unicomButton.setVisibility(View.GONE);
                break;
        }
        telecomButton.setTag("10000");
        unicomButton.setTag("10010");
        mobileButton.setTag("10086");
        telecomButton.setOnClickListener(callNumberClickListener);
        unicomButton.setOnClickListener(callNumberClickListener);
        mobileButton.setOnClickListener(callNumberClickListener);
        callDialog.show();
        callDialog.setContentView(layout);
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.setCancelable(true);
        WindowManager.LayoutParams params = callDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        callDialog.getWindow().setAttributes(params);
        callDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        callDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Opened on the first resume after a call was started. The pressed button's label is stored as
     * the call verdict.
     */
    public void showCallResultDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (callResultDialog != null && callResultDialog.isShowing()) {
            return;
        }
        callResultDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_check_call, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(callResultClickListener);
        layout.findViewById(R.id.btn_weak_signal).setOnClickListener(callResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(callResultClickListener);
        callResultDialog.show();
        callResultDialog.setContentView(layout);
        callResultDialog.setCanceledOnTouchOutside(false);
        callResultDialog.setCancelable(false);
        WindowManager.LayoutParams params = callResultDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        callResultDialog.getWindow().setAttributes(params);
        callResultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        callResultDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Opened when the Wi-Fi settings screen returns. The pressed button's label becomes the Wi-Fi
     * verdict.
     */
    public void showWifiDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (wifiDialog != null && wifiDialog.isShowing()) {
            return;
        }
        wifiDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_wifi, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(wifiResultClickListener);
        layout.findViewById(R.id.btn_weak_signal).setOnClickListener(wifiResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(wifiResultClickListener);
        wifiDialog.show();
        wifiDialog.setContentView(layout);
        wifiDialog.setCanceledOnTouchOutside(false);
        wifiDialog.setCancelable(false);
        WindowManager.LayoutParams params = wifiDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wifiDialog.getWindow().setAttributes(params);
        wifiDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        wifiDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Opened when the Bluetooth settings screen returns, with an abnormal and a normal button.
     */
    public void showBluetoothDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            return;
        }
        bluetoothDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_blue_tooth, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(bluetoothResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(bluetoothResultClickListener);
        bluetoothDialog.show();
        bluetoothDialog.setContentView(layout);
        bluetoothDialog.setCanceledOnTouchOutside(false);
        bluetoothDialog.setCancelable(false);
        WindowManager.LayoutParams params = bluetoothDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bluetoothDialog.getWindow().setAttributes(params);
        bluetoothDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bluetoothDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Shown while the torch is lit. Either button turns the torch off.
     */
    public void showLightDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (lightDialog != null && lightDialog.isShowing()) {
            return;
        }
        lightDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_light, null);
        layout.findViewById(R.id.btn_abnormal).setOnClickListener(lightResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(lightResultClickListener);
        lightDialog.show();
        lightDialog.setContentView(layout);
        lightDialog.setCanceledOnTouchOutside(false);
        lightDialog.setCancelable(false);
        WindowManager.LayoutParams params = lightDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lightDialog.getWindow().setAttributes(params);
        lightDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lightDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * IMEI query dialog. When the stored query result contains "<br>", it is drawn at once and the
     * input is hidden. Otherwise, including a stored 不支持, the device IMEI from PhoneNumberHelper
     * is queried right away, and if none is available the input field shows for manual entry. The
     * loading, empty and result views go into fields because aiQueryResult fills them later.
     */
    public void showQueryDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (queryDialog != null && queryDialog.isShowing()) {
            return;
        }
        queryDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_query, null);
        LinearLayout modelLayout = layout.findViewById(R.id.ll_model_info);
        fillModelInfo(modelLayout);
        LinearLayout inputLayout = layout.findViewById(R.id.ll_input);
        queryLoadingLayout = layout.findViewById(R.id.ll_loading);
        EditText inputEdt = layout.findViewById(R.id.edt_imei);
        noDataText = layout.findViewById(R.id.tv_no_data);
        queryResultScroll = layout.findViewById(R.id.sv_query_result);
        queryResultContainer = layout.findViewById(R.id.ll_query_result_container);
        // An empty field only shows a toast. A typed IMEI goes through the same queryByImei path
        // as the automatic one.
        layout.findViewById(R.id.btn_query).setOnClickListener(v -> {
            String imei = inputEdt.getText().toString();
            if (TextUtils.isEmpty(imei)) {
                AppUtils.showShortToast(getActivity(),
                        "请输入IMEI");
            } else {
                queryByImei(imei);
            }
        });
        // Closing detaches and drops the presenter, so the next query creates a new one.
        layout.findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (queryPresenter != null) {
                queryPresenter.detachView();
                queryPresenter = null;
            }
            if (queryDialog != null && queryDialog.isShowing()) {
                queryDialog.dismiss();
            }
        });
        if (checkResults != null && !TextUtils.isEmpty(checkResults.get("query"))) {
            String resultStr = checkResults.get("query");

            if (resultStr.split("<br>").length > 1) {
                inputLayout.setVisibility(View.GONE);
                parseQueryResult(resultStr);
            } else {
                String imei = PhoneNumberHelper.getImei(getActivity());
                if (TextUtils.isEmpty(imei)) {
                    inputLayout.setVisibility(View.VISIBLE);
                } else {
                    inputLayout.setVisibility(View.GONE);
                    queryByImei(imei);
                }
            }
        } else {
            String imei = PhoneNumberHelper.getImei(getActivity());
            if (TextUtils.isEmpty(imei)) {
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                inputLayout.setVisibility(View.GONE);
                queryByImei(imei);
            }
        }
        queryDialog.show();
        queryDialog.setContentView(layout);
        queryDialog.setCanceledOnTouchOutside(false);
        queryDialog.setCancelable(false);
        WindowManager.LayoutParams params = queryDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        queryDialog.getWindow().setAttributes(params);
        queryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the IMEI field in this dialog use the soft keyboard.
        queryDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * A reply with at least one "<br>" is stored under "query" and drawn as rows. Each segment is
     * split on the ASCII colon if it has one, else on the full-width colon, and only the first two
     * parts are shown. Example: "a:1<br>b：2<br>c" gives the rows a/1 and b/2 and skips c. A reply
     * without "<br>" stores 不支持 and shows the empty view.
     */
    private void parseQueryResult(String resultStr) {
        String[] segments = resultStr.split("<br>");
        if (segments.length > 1) {
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("query", resultStr);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            updateQueryResult(resultStr);
            queryResultScroll.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            for (String segment : segments) {
                String[] parts = null;
                if (segment.contains(":")) {
                    parts = segment.split(":");
                } else if (segment.contains("：")) {
                    parts = segment.split("：");
                }
                if (parts != null && parts.length > 1) {
                    View item = getLayoutInflater().inflate(R.layout.item_check_result, queryResultContainer, false);
                    TextView titleTv = item.findViewById(R.id.tv_title);
                    TextView valTv = item.findViewById(R.id.tv_val);
                    titleTv.setText(parts[0]);
                    valTv.setText(parts[1]);
                    queryResultContainer.addView(item, queryResultContainer.getChildCount());
                }
            }
        } else {
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("query", "不支持");
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            updateQueryResult("不支持");
            queryResultScroll.setVisibility(View.GONE);
            if (null != noDataText) {
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills two rows. The first holds the brand and the model name, falling back to the Build
     * model when the name is empty. The second holds the network and the storage shown as ram +
     * "+" + rom, so "4" and "64" give "4+64".
     */
    private void fillModelInfo(LinearLayout modelLl) {
        modelLl.removeAllViews();
        addModelRow("品牌", modelInfo.getBrand(), "型号", TextUtils.isEmpty(modelInfo.getName()) ? modelInfo
                .getType() :
                modelInfo.getName(), modelLl);
        addModelRow("网络类型", modelInfo.getNetwork(), "存储容量", ram + "+" + rom, modelLl);
    }

    /**
     * Inflates one two-cell row and appends it at the end of the container. Each cell has its own
     * title and value views, found inside ll_item1 and ll_item2.
     */
    private void addModelRow(String leftName, String leftDetail, String rightName, String rightDetail,
                             LinearLayout container) {
        View row = getLayoutInflater().inflate(R.layout.item_check_result_container, container, false);
        LinearLayout leftCell = row.findViewById(R.id.ll_item1);
        TextView leftTitleView = leftCell.findViewById(R.id.tv_title);
        TextView leftValueView = leftCell.findViewById(R.id.tv_val);
        // Only the left-hand cells go through AppUtils.trimSafe. The right-hand ones are set as
        // given.
        leftTitleView.setText(AppUtils.trimSafe(leftName));
        leftValueView.setText(AppUtils.trimSafe(leftDetail));
        LinearLayout rightCell = row.findViewById(R.id.ll_item2);
        TextView rightTitleView = rightCell.findViewById(R.id.tv_title);
        TextView rightValueView = rightCell.findViewById(R.id.tv_val);
        rightTitleView.setText(rightName);
        rightValueView.setText(rightDetail);
        container.addView(row, container.getChildCount());
    }

    /**
     * Without a network this returns silently and the loading view never appears. The IMEI is sent
     * as "sn" together with AppUtils' common parameters, and the answer arrives in aiQueryResult
     * or aiQueryFailResult.
     */
    private void queryByImei(String imei) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (queryLoadingLayout != null) {
            queryLoadingLayout.setVisibility(View.VISIBLE);
        }
        // One presenter is reused across queries. It is detached and dropped when the dialog
        // closes and in onDestroyView, and the next query creates a new one.
        if (queryPresenter == null) {
            queryPresenter = new AiQueryPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sn", imei);
        queryPresenter.queryAi(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Settings prompt used when the call permission is denied. Its confirm button opens the app's
     * settings page, and the cancel callback does nothing.
     */
    public void showPermissionDialog(final String title, final String msg) {
        if (promptDialog != null && promptDialog.isShowing()) {
            return;
        }
        promptDialog = DialogBuilder.buildDialog("1", getActivity(), null, "", "", title,
                msg, getString(R.string.cancel), getString(R.string.setting),
                "", "0168b7",
                dialog -> {
                }, dialog -> {
                    PermissionDialogs.openAppSettings(getActivity());
                });
        promptDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Offers two ways to save. The other-account button needs CAMERA: with it granted the QR
     * scanner opens and onActivityResult submits with the scanned referee code, and without it the
     * "camera" flag chooses between an explanation that offers the system request and a toast. The
     * this-account button opens login when AppUtils.findUser returns null, and otherwise submits
     * reportData with an empty code, so no registerUserId is sent.
     */
    public void showSaveDialog(ArrayList<CheckReportBean> reportData) {
        DialogHelper.getInstance().showTwoButtonDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.check_save_tip),
                getString(R.string.other_account), getString(R.string.this_account),
                view -> {
                    if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED)) {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        intent.putExtra("tip", getActivity().getString(R.string.scan_user_qr));
                        startActivityForResult(intent, captureRequestCode);
                    } else {
                        boolean needRequestCameraPermission = PrefsUtils.getBoolean(getActivity(),
                                "camera", true);
                        if (needRequestCameraPermission) {
                            DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(),
                                    getString(R.string.warning_tip), "需要您授权相机权限才能保存到其他账号", "不授权", "授权", li -> {
                                PrefsUtils.put(getActivity(),
                                        "camera", false);
                                AppUtils.showShortToast(getActivity(),
                                        "请在设置开启相机权限才能保存到其他账号");
                            }, li -> {
                                PermissionDialogs.requestCameraPermission(getActivity(),
                                        new CameraPermissionCallback(this));
                            });
                        } else {
                            AppUtils.showShortToast(getActivity(),
                                    "请在设置开启相机权限才能保存到其他账号");
                        }
                    }
                }, view -> {
                    if (AppUtils.findUser() == null) {
                        LoginActivity.start(getActivity());
                    } else {
                        submitReport("", reportData);
                    }
                });

    }

    /**
     * Turns the map into report rows in a fixed order. Each of the eighteen tests from screen to
     * key is added, with 未检测 for a missing or empty verdict, so a charge verdict reset to "" is
     * reported as 未检测. Fingerprint is added only while its row is visible, and the query result
     * only when one is stored, so the list has 18 to 20 rows. An empty or null map gives an empty
     * list.
     */
    private ArrayList<CheckReportBean> buildReport() {
        ArrayList<CheckReportBean> checkList = new ArrayList<>();
        if (checkResults != null && checkResults.size() > 0) {
            String screen = checkResults.get("screen");
            CheckReportBean screenBean = new CheckReportBean();
            screenBean.setName("显示屏");
            if (!TextUtils.isEmpty(screen)) {
                screenBean.setValue(screen);
            } else {
                screenBean.setValue("未检测");
            }
            checkList.add(screenBean);
            String touch = checkResults.get("touch");
            CheckReportBean touchBean = new CheckReportBean();
            touchBean.setName("触摸屏");
            if (!TextUtils.isEmpty(touch)) {
                touchBean.setValue(touch);
            } else {
                touchBean.setValue("未检测");
            }
            checkList.add(touchBean);
            String call = checkResults.get("call");
            CheckReportBean callBean = new CheckReportBean();
            callBean.setName("通话");
            if (!TextUtils.isEmpty(call)) {
                callBean.setValue(call);
            } else {
                callBean.setValue("未检测");
            }
            checkList.add(callBean);
            String wifi = checkResults.get("wifi");
            CheckReportBean wifiBean = new CheckReportBean();
            wifiBean.setName("WIFI");
            if (!TextUtils.isEmpty(wifi)) {
                wifiBean.setValue(wifi);
            } else {
                wifiBean.setValue("未检测");
            }
            checkList.add(wifiBean);
            String bluetooth = checkResults.get("bluetooth");
            CheckReportBean bluetoothBean = new CheckReportBean();
            bluetoothBean.setName("蓝牙");
            if (!TextUtils.isEmpty(bluetooth)) {
                bluetoothBean.setValue(bluetooth);
            } else {
                bluetoothBean.setValue("未检测");
            }
            checkList.add(bluetoothBean);
            String light = checkResults.get("light");
            CheckReportBean lightBean = new CheckReportBean();
            lightBean.setName("闪光灯");
            if (!TextUtils.isEmpty(light)) {
                lightBean.setValue(light);
            } else {
                lightBean.setValue("未检测");
            }
            checkList.add(lightBean);
            String backCamera = checkResults.get("backCamera");
            CheckReportBean backCameraBean = new CheckReportBean();
            backCameraBean.setName("后相头");
            if (!TextUtils.isEmpty(backCamera)) {
                backCameraBean.setValue(backCamera);
            } else {
                backCameraBean.setValue("未检测");
            }
            checkList.add(backCameraBean);
            String frontCamera = checkResults.get("frontCamera");
            CheckReportBean frontCameraBean = new CheckReportBean();
            frontCameraBean.setName("前相头");
            if (!TextUtils.isEmpty(frontCamera)) {
                frontCameraBean.setValue(frontCamera);
            } else {
                frontCameraBean.setValue("未检测");
            }
            checkList.add(frontCameraBean);
            String distanceSensor = checkResults.get("distanceSensor");
            CheckReportBean distanceSensorBean = new CheckReportBean();
            distanceSensorBean.setName("距离感应");
            if (!TextUtils.isEmpty(distanceSensor)) {
                distanceSensorBean.setValue(distanceSensor);
            } else {
                distanceSensorBean.setValue("未检测");
            }
            checkList.add(distanceSensorBean);
            String receiver = checkResults.get("receiver");
            CheckReportBean receiverBean = new CheckReportBean();
            receiverBean.setName("听筒");
            if (!TextUtils.isEmpty(receiver)) {
                receiverBean.setValue(receiver);
            } else {
                receiverBean.setValue("未检测");
            }
            checkList.add(receiverBean);
            String loudspeaker = checkResults.get("loudspeaker");
            CheckReportBean loudspeakerBean = new CheckReportBean();
            loudspeakerBean.setName("扬声器");
            if (!TextUtils.isEmpty(loudspeaker)) {
                loudspeakerBean.setValue(loudspeaker);
            } else {
                loudspeakerBean.setValue("未检测");
            }
            checkList.add(loudspeakerBean);
            String vibrator = checkResults.get("vibrator");
            CheckReportBean vibratorBean = new CheckReportBean();
            vibratorBean.setName("振动");
            if (!TextUtils.isEmpty(vibrator)) {
                vibratorBean.setValue(vibrator);
            } else {
                vibratorBean.setValue("未检测");
            }
            checkList.add(vibratorBean);
            String lightness = checkResults.get("lightness");
            CheckReportBean lightnessBean = new CheckReportBean();
            lightnessBean.setName("亮度调节");
            if (!TextUtils.isEmpty(lightness)) {
                lightnessBean.setValue(lightness);
            } else {
                lightnessBean.setValue("未检测");
            }
            checkList.add(lightnessBean);
            String recorder = checkResults.get("recorder");
            CheckReportBean recorderBean = new CheckReportBean();
            recorderBean.setName("送话器");
            if (!TextUtils.isEmpty(recorder)) {
                recorderBean.setValue(recorder);
            } else {
                recorderBean.setValue("未检测");
            }
            checkList.add(recorderBean);
            String compass = checkResults.get("compass");
            CheckReportBean compassBean = new CheckReportBean();
            compassBean.setName("指南针");
            if (!TextUtils.isEmpty(compass)) {
                compassBean.setValue(compass);
            } else {
                compassBean.setValue("未检测");
            }
            checkList.add(compassBean);
            String gravity = checkResults.get("gravitySensor");
            CheckReportBean gravityBean = new CheckReportBean();
            gravityBean.setName("重力感应");
            if (!TextUtils.isEmpty(gravity)) {
                gravityBean.setValue(gravity);
            } else {
                gravityBean.setValue("未检测");
            }
            checkList.add(gravityBean);
            String charge = checkResults.get("charge");
            CheckReportBean chargeBean = new CheckReportBean();
            chargeBean.setName("充电");
            if (!TextUtils.isEmpty(charge)) {
                chargeBean.setValue(charge);
            } else {
                chargeBean.setValue("未检测");
            }
            checkList.add(chargeBean);
            String key = checkResults.get("key");
            CheckReportBean keyBean = new CheckReportBean();
            keyBean.setName("按键");
            if (!TextUtils.isEmpty(key)) {
                keyBean.setValue(key);
            } else {
                keyBean.setValue("未检测");
            }
            checkList.add(keyBean);
            if (llFingerprint.getVisibility() == View.VISIBLE) {
                String fingerprint = checkResults.get("fingerprint");
                CheckReportBean fingerprintBean = new CheckReportBean();
                fingerprintBean.setName("指纹");
                if (!TextUtils.isEmpty(fingerprint)) {
                    fingerprintBean.setValue(fingerprint);
                } else {
                    fingerprintBean.setValue("未检测");
                }
                checkList.add(fingerprintBean);
            }
            String query = checkResults.get("query");
            if (!TextUtils.isEmpty(query)) {
                CheckReportBean queryBean = new CheckReportBean();
                queryBean.setName("查询保修");
                queryBean.setValue(query);
                checkList.add(queryBean);
            }
        }
        return checkList;
    }

    /**
     * Sends the model data, the storage sizes and the report list as JSON, plus registerUserId
     * only for a non-empty referral code. The loading overlay covers the screen until
     * saveCheckResult or requestFailureWithCode hides it. With no network nothing is sent and no
     * message is shown.
     */
    private void submitReport(String referCode, ArrayList<CheckReportBean> checkList) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        SaveCheckPresenter presenter = new SaveCheckPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("phoneType", modelInfo.getType());
        params.put("brand", modelInfo.getBrand());
        params.put("ram", ram);
        params.put("rom", rom);
        params.put("phoneName", modelInfo.getName());
        params.put("network", modelInfo.getNetwork());
        params.put("report", new Gson().toJson(checkList));
        if (!TextUtils.isEmpty(referCode)) {
            params.put("registerUserId", referCode);
        }
        frLoading.setVisibility(View.VISIBLE);
        presenter.saveCheck(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Hides the save overlay and shows the server message when there is one.
     */
    @Override
    public void requestFailureWithCode(int code, String msg) {
        frLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            AppUtils.showShortToast(getActivity(), msg);
        }
    }

    /**
     * Hides the overlay and confirms with a toast. The response body is not read.
     */
    @Override
    public void saveCheckResult(ObjModeBean<String> result) {
        frLoading.setVisibility(View.GONE);
        AppUtils.showShortToast(getActivity(),
                "保存成功");
    }

    /**
     * Replaces the local model data only for code "0" with non-null data; otherwise the
     * Build-based values stay for display and submission.
     */
    @Override
    public void getModelInfoResult(ObjModeBean<ModelBean> result) {
        if (result != null && result.getCode().equals("0")) {
            if (result.getData() != null) {
                modelInfo = result.getData();
            }
        }
    }

    /**
     * Code "0" with data is parsed into rows, and code "0" without data records 不支持. Any other
     * code only hides the loading view and records nothing.
     */
    @Override
    public void aiQueryResult(ObjModeBean<String> result) {
        queryLoadingLayout.setVisibility(View.GONE);
        if (result != null && result.getCode().equals("0")) {
            if (result.getData() != null) {
                parseQueryResult(result.getData());
            } else {
                if (checkResults == null) {
                    checkResults = new ConcurrentHashMap<>();
                }
                checkResults.put("query", "不支持");
                PrefsUtils.put(getActivity(),
                        "manual_check_record", new Gson().toJson(checkResults));
                updateQueryResult("不支持");
                queryResultScroll.setVisibility(View.GONE);
                if (null != noDataText) {
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A failed request shows the empty view without recording a query verdict.
     */
    @Override
    public void aiQueryFailResult(String errMsg) {
        queryLoadingLayout.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the model type with AppUtils' common parameters. The reply arrives in
     * getModelInfoResult.
     */
    private void requestModelInfo(String type) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        ModelInfoPresenter presenter = new ModelInfoPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        presenter.getModelInfo(AppUtils.addCommonParams(getActivity(), params));
    }

    /**
     * Dials the number held in the pressed button's tag once the call permission is granted, and
     * shows the settings prompt on denial. The choice dialog is dismissed at once, before the
     * permission answer arrives.
     */
    public View.OnClickListener callNumberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof String)) {
                return;
            }
            String number = v.getTag().toString();
            PermissionDialogs.requestCallPermission(getActivity(), new PermissionDialogs.PermissionCallback() {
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
    };

    /**
     * The pressed button's label is the call verdict. The simple result listeners below all follow
     * the same steps: store the label under the test's key, save the map, redraw the row and
     * dismiss the dialog.
     */
    public View.OnClickListener callResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("call", result);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            showResult(result, llCall, tvCallTitle, tvCall);
            if (callResultDialog != null && callResultDialog.isShowing()) {
                callResultDialog.dismiss();
            }
        }
    };

    public View.OnClickListener wifiResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("wifi", result);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            showResult(result, llWifi, tvWifiTitle, tvWifi);
            if (wifiDialog != null && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
            }
        }
    };

    public View.OnClickListener bluetoothResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("bluetooth", result);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            showResult(result, llBluetooth, tvBluetoothTitle, tvBluetooth);
            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                bluetoothDialog.dismiss();
            }
        }
    };

    /**
     * The torch is turned off before the verdict is stored, so it goes dark whichever button is
     * pressed.
     */
    public View.OnClickListener lightResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTorch(false);
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("light", result);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            showResult(result, llLight, tvLightTitle, tvLight);
            if (lightDialog != null && lightDialog.isShowing()) {
                lightDialog.dismiss();
            }
        }
    };

    /**
     * isBackCamera, set by showCameraDialog, decides whether the label goes under backCamera or
     * frontCamera.
     */
    public View.OnClickListener cameraResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            if (isBackCamera) {
                checkResults.put("backCamera", result);
                showResult(result, llBackCamera, tvBackCameraTitle, tvBackCamera);
            } else {
                checkResults.put("frontCamera", result);
                showResult(result, llFrontCamera, tvFrontCameraTitle, tvFrontCamera);
            }
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (cameraDialog != null && cameraDialog.isShowing()) {
                cameraDialog.dismiss();
            }
        }
    };

    /**
     * Proximity readings stop before the button's label is stored, so a later uncover cannot
     * overwrite it with 正常.
     */
    public View.OnClickListener distanceResultClickListener = new View.OnClickListener() {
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
            showResult(result, llDistanceSensor, tvDistanceSensorTitle, tvDistanceSensor);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (distanceDialog != null && distanceDialog.isShowing()) {
                distanceDialog.dismiss();
            }
        }
    };

    /**
     * Stops and frees the looping clip, restores normal mode with the speakerphone on, then stores
     * the label under receiver or loudspeaker according to isReceiverMode.
     */
    public View.OnClickListener receiverResultClickListener = new View.OnClickListener() {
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
            setAudioMode(null, AudioManager.MODE_NORMAL, true);
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            if (isReceiverMode) {
                checkResults.put("receiver", result);
                showResult(result, llReceiver, tvReceiverTitle, tvReceiver);
            } else {
                checkResults.put("loudspeaker", result);
                showResult(result, llLoudspeaker, tvLoudspeakerTitle, tvLoudspeaker);
            }
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (receiverDialog != null && receiverDialog.isShowing()) {
                receiverDialog.dismiss();
            }
        }
    };

    /**
     * Cancels the repeating vibration before storing the label.
     */
    public View.OnClickListener vibratorResultClickListener = new View.OnClickListener() {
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
            showResult(result, llVibrator, tvVibratorTitle, tvVibrator);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (vibratorDialog != null && vibratorDialog.isShowing()) {
                vibratorDialog.dismiss();
            }
        }
    };

    /**
     * Stops the light sensor from changing the brightness before the label is stored.
     */
    public View.OnClickListener lightnessResultClickListener = new View.OnClickListener() {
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
            showResult(result, llLightness, tvLightnessTitle, tvLightness);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (lightnessDialog != null && lightnessDialog.isShowing()) {
                lightnessDialog.dismiss();
            }
        }
    };

    /**
     * Stops the recorder and drops it. If this happens within the three-second window, the delayed
     * step in startRecording finds null and plays nothing, and the next test makes a new recorder.
     */
    public View.OnClickListener recorderResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (voiceRecorder != null) {
                try {
                    voiceRecorder.stopRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                voiceRecorder = null;
            }
            String result = ((Button) v).getText().toString();
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("recorder", result);
            showResult(result, llRecorder, tvRecorderTitle, tvRecorder);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (recorderDialog != null && recorderDialog.isShowing()) {
                recorderDialog.dismiss();
            }
        }
    };

    /**
     * Unregisters the charging receiver, then stores the label. The cancel button stores ""
     * instead, which redraws the row as pending and is reported as 未检测.
     */
    public View.OnClickListener chargeResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (batteryReceiver != null) {
                try {
                    getActivity().unregisterReceiver(batteryReceiver);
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
            showResult(result, llCharge, tvChargeTitle, tvCharge);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (chargeDialog != null && chargeDialog.isShowing()) {
                chargeDialog.dismiss();
            }
        }
    };

    /**
     * The only button records 异常 whatever its text says. keyTestActive is cleared only when the
     * dialog is still showing.
     */
    public View.OnClickListener keyResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String result = "异常";
            if (checkResults == null) {
                checkResults = new ConcurrentHashMap<>();
            }
            checkResults.put("key", result);
            showResult(result, llKey, tvKeyTitle, tvKey);
            PrefsUtils.put(getActivity(),
                    "manual_check_record", new Gson().toJson(checkResults));
            if (keyDialog != null && keyDialog.isShowing()) {
                keyTestActive = false;
                keyDialog.dismiss();
            }
        }
    };

    /**
     * The camera test needs CAMERA and WRITE_EXTERNAL_STORAGE. With both granted, the confirm
     * dialog for the requested side opens. Otherwise the "camera_read_phone" flag chooses between
     * an explanation that offers the system request and a toast.
     */
    private void checkCamera(int requestCode) {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), Manifest
                .permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            showCameraConfirmDialog(requestCode);
        } else {
            boolean firstRequestCamera = PrefsUtils.getBoolean(getActivity(),
                    "camera_read_phone", true);
            if (firstRequestCamera) {
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip),
                        "需要您授权相机和存储权限才能检测相机是否正常", "不授权", "授权", li -> {
                    PrefsUtils.put(getActivity(),
                            "camera_read_phone", false);
                    AppUtils.showShortToast(getActivity(),
                            "请在设置中开启相机和存储权限才能正常检测");
                }, li -> {
                    PermissionDialogs.requestPermissions(getActivity(),
                            new CameraStoragePermissionCallback(this, requestCode), Manifest
                                    .permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                });
            } else {
                AppUtils.showShortToast(getActivity(),
                        "请在设置中开启相机和存储权限才能正常检测");
            }
        }
    }

    /**
     * A recorder that already exists is reused. If startRecord throws, isRecording goes back to
     * false and no playback is scheduled.
     */
    private void startRecording() {
        AppUtils.showShortToast(getActivity(), "正在录音");
        if (voiceRecorder == null) {
            voiceRecorder = new VoiceRecorder(getActivity());
        }
        try {
            voiceRecorder.startRecord();
            isRecording = true;
            // Record for three seconds, then play the recording back
            new Handler().postDelayed(() -> {
                // A result button pressed within the three seconds clears voiceRecorder, so this
                // check skips the stop and the playback.
                if (voiceRecorder != null) {
                    voiceRecorder.stopRecord();
                    isRecording = false;
                    raiseVolume();
                    voiceRecorder.startPlay();
                    AppUtils.showShortToast(getActivity(), "正在播放录音");
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = false;
        }
    }

    /**
     * Raises the music stream to half its maximum only when it is lower, so 3 of 15 becomes 7. A
     * higher volume is kept.
     */
    private void raiseVolume() {
        try {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (streamVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
                        AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pattern waits 100 ms, vibrates 1000 ms, pauses 10 ms and vibrates 1000 ms. Repeat index
     * 1 loops the pattern from its second element until cancel is called.
     */
    private void startVibration() {
        vibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{100, 1000, 10, 1000}, 1);
    }

    /**
     * Needs USE_FINGERPRINT. With it granted, the key and cipher are prepared and the fingerprint
     * dialog opens. Otherwise the "use_fingerprint" flag chooses between an explanation that
     * offers the system request and a toast.
     */
    private void checkFingerprint() {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED)) {
            createFingerprintKey();
        } else {
            // 第一次请求指纹权限
            boolean firstRequestFingerprint = PrefsUtils.getBoolean(getActivity(),
                    "use_fingerprint", true);
            if (firstRequestFingerprint) {
                DialogHelper.getInstance().showTwoButtonNonCancelable(getActivity(), getString(R.string.warning_tip),
                        "需要您授权指纹权限才能检测送话器是否正常", "不授权", "授权", li -> {
                    PrefsUtils.put(getActivity(),
                            "use_fingerprint", false);
                    AppUtils.showShortToast(getActivity(),
                            "请在设置开启指纹权限才能正常检测");
                }, li -> {
                    PermissionDialogs.requestFingerprintPermission(getActivity(),
                            new FingerprintPermissionCallback(this));
                });
            } else {
                AppUtils.showShortToast(getActivity(),
                        "请在设置开启指纹权限才能正常检测");
            }
        }
    }

    /**
     * Generates an AES key in the Android keystore under the alias "default_key", for CBC with
     * PKCS7 padding and usable only after user authentication, then builds the cipher from it. A
     * key is generated on every call under that same alias. Any failure along the chain is printed
     * and no fingerprint dialog appears.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createFingerprintKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties
                            .PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();

            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
            initFingerprintKey(keyStore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the key back by alias, initialises an AES/CBC/PKCS7 cipher for encryption with it, and
     * hands the cipher to the fingerprint dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initFingerprintKey(KeyStore keyStore) {
        try {
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            initFingerprintCipher(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fingerprint dialog as a child fragment holding the cipher and a reference back to
     * this fragment. onFingerprintResult dismisses it while it is added.
     */
    private void initFingerprintCipher(Cipher cipher) {
        fingerprintFragment = new FingerprintFragment();
        fingerprintFragment.setCipher(cipher);
        fingerprintFragment.setCheckFragment(this);
        fingerprintFragment.show(getChildFragmentManager(),
                "fingerprint");
    }

    /**
     * Creates the sensor manager and a PROXIMITY_SCREEN_OFF_WAKE_LOCK once and reuses them after
     * that. The lock turns the screen off while it is held and the sensor is covered. The listener
     * is registered again on every call.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void registerProximitySensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        }
        if (wakeLock == null) {
            powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager
                .registerListener(
                        proximityListener,
                        sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Records 正常 for the keys, ends the key test and closes its dialog.
     */
    private void markKeyNormal() {
        if (checkResults == null) {
            checkResults = new ConcurrentHashMap<>();
        }
        String result = "正常";
        checkResults.put("key", result);
        showResult(result, llKey, tvKeyTitle, tvKey);
        PrefsUtils.put(getActivity(),
                "manual_check_record", new Gson().toJson(checkResults));
        keyTestActive = false;
        if (keyDialog != null && keyDialog.isShowing()) {
            keyDialog.dismiss();
        }
    }

    // The key check passes once both volume keys have been pressed
    private void handleVolumeKey(int keyCode, KeyEvent event) {
        if (!keyTestActive) {
            return;
        }
        // Each press arrives twice, as key down and key up, and the second event of the same key
        // repeats the else branch without changing anything. Trace: volume up hides the up icon
        // and asks for volume down, then volume down finds the up icon gone and records 正常.
        // Pressing the keys in the other order works the same way.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && volumeUpIcon != null && volumeDownIcon != null) {
            if (volumeDownIcon.getVisibility() == View.GONE) {
                markKeyNormal();
            } else {
                keyTipText.setText("请按手机物理按键音量-键");
                volumeUpIcon.setVisibility(View.GONE);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && volumeUpIcon != null && volumeDownIcon != null) {
            if (volumeUpIcon.getVisibility() == View.GONE) {
                markKeyNormal();
            } else {
                keyTipText.setText("请按手机物理按键音量+键");
                volumeDownIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Explains which lens to use and launches the camera app through capturePhoto with the same
     * request code, so the return opens the matching verdict dialog. The front texts are used for
     * the front code and the back texts for any other code.
     */
    private void showCameraConfirmDialog(int requestCode) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (cameraConfirmDialog != null && cameraConfirmDialog.isShowing()) {
            return;
        }
        String title;
        String tip;
        String btnString;
        if (requestCode == frontCameraRequestCode) {
            title = "前相头检测";
            tip = "若打开的是后置相头，请手动切换到前置相头";
            btnString = "打开前相头";
        } else {
            title = "后相头检测";
            tip = "若打开的是前置相头，请手动切换到后置相头";
            btnString = "打开后相头";
        }
        cameraConfirmDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_camera_confirm, null);
        TextView titleTv = layout.findViewById(R.id.tv_dialog_title);
        TextView tipTv = layout.findViewById(R.id.tv_dialog_tip);
        Button openBtn = layout.findViewById(R.id.btn_open);
        titleTv.setText(title);
        tipTv.setText(tip);
        openBtn.setText(btnString);
        openBtn.setOnClickListener(v -> {
            capturePhoto(requestCode);
            if (cameraConfirmDialog != null && cameraConfirmDialog.isShowing()) {
                cameraConfirmDialog.dismiss();
            }
        });
        cameraConfirmDialog.show();
        cameraConfirmDialog.setContentView(layout);
        cameraConfirmDialog.setCanceledOnTouchOutside(true);
        cameraConfirmDialog.setCancelable(true);
        WindowManager.LayoutParams params = cameraConfirmDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cameraConfirmDialog.getWindow().setAttributes(params);
        cameraConfirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraConfirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    private void capturePhoto(int requestCode) {
        // A UUID with its dashes removed gives 32 hex characters, for example
        // 123e4567e89b12d3a456426614174000.jpg. This is appended to AppUtils.getCameraDir with no
        // separator added. The parent directory is created if it is missing.
        File file = new File(
                AppUtils.getCameraDir(getActivity())
                        + UUID.randomUUID().toString().replace("-", "")
                        + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The front request asks for the front lens through the CAMERA_FACING extra. The back
        // request sets that extra to 2, except when Build.MODEL contains one specific model name,
        // and sets nothing when MODEL is null.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (requestCode == frontCameraRequestCode) {
            intent.putExtra("android.intent.extras.CAMERA_FACING",
                    Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            if (Build.MODEL != null && !Build.MODEL.contains("Redmi K20")) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 2);
            }
        }
        Uri imageUri;
        // Below N the output is a file URI. From N on, a MediaStore image row named after the file
        // is inserted and its content URI is passed instead, so the file object only supplies the
        // name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            imageUri = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCode);
        AppUtils.overrideEnterTransition(getActivity());
    }

    /**
     * isBackCamera is updated before the guards, so it changes even when no dialog opens. The
     * labels of the five buttons are the possible camera verdicts.
     */
    public void showCameraDialog(boolean isBack) {
        isBackCamera = isBack;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (cameraDialog != null && cameraDialog.isShowing()) {
            return;
        }
        cameraDialog = new AlertDialog.Builder(getActivity()).create();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_camera, null);
        TextView title = layout.findViewById(R.id.tv_dialog_title);
        if (isBackCamera) {
            title.setText("后相头检测");
        } else {
            title.setText("前相头检测");
        }
        layout.findViewById(R.id.btn_shake).setOnClickListener(cameraResultClickListener);
        layout.findViewById(R.id.btn_no_focusing).setOnClickListener(cameraResultClickListener);
        layout.findViewById(R.id.btn_black_point).setOnClickListener(cameraResultClickListener);
        layout.findViewById(R.id.btn_watermark).setOnClickListener(cameraResultClickListener);
        layout.findViewById(R.id.btn_normal).setOnClickListener(cameraResultClickListener);
        cameraDialog.show();
        cameraDialog.setContentView(layout);
        cameraDialog.setCanceledOnTouchOutside(false);
        cameraDialog.setCancelable(false);
        WindowManager.LayoutParams params = cameraDialog.getWindow().getAttributes();
        params.width = DisplayUtil.getInstance().getActivityWidth(getActivity()) - DisplayUtil.getInstance()
                .dpToPx(getActivity(), 50);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cameraDialog.getWindow().setAttributes(params);
        cameraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

}
