/*
 * Runs a fixed chain of device checks, each filling one row of the list shown in srvItem, and then
 * hands the last rows to CheckResultActivity. onCreate binds the views and calls initData, which
 * loads or builds the record and the row list, resumes at the first unchecked row and dispatches
 * the first step by row name. From there each step writes "正常", "异常" or a read value into its row,
 * calls updateProgress to save the list and advance currentIndex, and starts the next step itself.
 * Timed steps share one Handler and the checkPassed flag, which the sensor and location listeners
 * set while a timer waits.
 */
package com.melvenia.gk.check.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.CheckReportBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.view.CircleProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.check.adapter.CheckItemAdapter;
import app.check.bean.AutoCheckErrorCallback;
import app.check.bean.AutoCheckPermissionCallback;
import app.ui.DeviceInfoUtils;
import app.ui.DeviceUtils;
import app.ui.PermissionDialogs;
import app.ui.VoiceRecorder;
import app.check.fingerprint.FingerprintFragment;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.PrefsUtils;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Runs the automatic hardware checks one after another and shows the progress.
 */
public class AutoCheckActivity extends BaseActivity implements SensorEventListener {
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;
    @BindView(R.id.cpb_progress)
    public CircleProgressBar cpbProgress;
    @BindView(R.id.iv_progress)
    public ImageView ivProgress;
    @BindView(R.id.tv_progress)
    public TextView tvProgress;
    @BindView(R.id.tv_progress_tip)
    public TextView tvProgressTip;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.srv_item)
    public SuperRecyclerView srvItem;
    /**
     * Fetched once in initSensors with getDefaultSensor, which returns null for a sensor type the
     * device lacks. The sensor steps use these values as they are.
     */
    public Sensor gravitySensor = null; // 重力感应器
    public Sensor proximitySensor = null;
    public Sensor lightSensor = null; // 光线感应器
    public Sensor orientationSensor = null;
    public Sensor magneticSensor = null;
    /**
     * Created in runCurrentCheck and shared by every timed step. onDestroy drops all of its
     * pending callbacks, so no step fires after teardown.
     */
    public Handler handler;
    /**
     * Taken from the "model" extra or built in initData. The model, network and storage steps read
     * it, and checkCamera sends it to CheckResultActivity at the end.
     */
    public CheckRecordBean checkRecord;
    public SensorManager sensorManager;//感应器管理器
    public LocationManager locationManager;
    public PackageManager packageManager;
    /**
     * Created lazily by whichever of the speaker or recording steps runs first, then reused by the
     * other. onDestroy stops its recording.
     */
    public VoiceRecorder audioTester;
    /**
     * Set only below API 23 while the torch is on, so that setTorch(false) releases the same
     * camera it opened.
     */
    private Camera torchCamera;
    public CheckItemAdapter adapter;
    /**
     * Kept so that onAuthenticated can dismiss the dialog that showFingerprintDialog opened.
     */
    public FingerprintFragment fingerprintDialog;
    /**
     * Request code of the location permission request in checkLocation. onRequestPermissionsResult
     * reacts only to this code.
     */
    public final int permissionRequestCode = 1001;
    /**
     * Position in adapter.data of the item being checked. updateProgress moves it forward by one and
     * never past the last index.
     */
    public int currentIndex = 0;
    /**
     * Shared pass flag. Each sensor step and requestLocation clears it before starting,
     * onSensorChanged or locationListener sets it, and the step's timer reads it to choose "正常" or
     * "异常".
     */
    public boolean checkPassed = false;

    @OnClick(R.id.iv_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_check);
        // Binding must come first, because initData reads rlTop, srvItem and the progress views.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * All release steps sit in one try, so an exception stops the later release steps, but
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            handler.removeCallbacksAndMessages(null);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            // Switches the torch off if the activity closes during the flashlight step. Below API
            // 23 this also releases a held camera.
            setTorch(false);
            if (audioTester != null) {
                audioTester.stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only the location request uses permissionRequestCode. When results are present and
     * AppUtils.isAllZero accepts them, a location is requested. Otherwise the row fails and the
     * chain moves on to the fingerprint step.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as from a cancelled request, takes the fail branch.
        if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
            if (requestCode == permissionRequestCode) {
                requestLocation();
            }
        } else {
            if (requestCode == permissionRequestCode) {
                markLocationFailed();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            Sensor sensor = event.sensor;
            if (null != sensor) {
                int sensorType = sensor.getType();
                // An event from any of these five types counts as a pass. The listener is removed
                // from every sensor at once, so the step's timer later finds checkPassed already
                // true and no further events are delivered.
                switch (sensorType) {
                    case Sensor.TYPE_LIGHT:// 环境光
                    case Sensor.TYPE_MAGNETIC_FIELD:// 磁场
                    case Sensor.TYPE_PROXIMITY:// 距离
                    case Sensor.TYPE_ORIENTATION:// 方向
                    case Sensor.TYPE_GRAVITY:// 重力
                        sensorManager.unregisterListener(this);
                        checkPassed = true;
                        break;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // Entry points used by the listeners and permission callbacks.
    public static boolean setCheckPassed(AutoCheckActivity activity, boolean passed) {
        // Sets the shared pass flag and returns the same value.
        activity.checkPassed = passed;
        return passed;
    }

    /**
     * Fails the fingerprint row and moves on to the microphone step.
     */
    public static void handlePermissionDenied(AutoCheckActivity activity) {
        activity.markFingerprintFailed();
    }

    /**
     * Starts the five-second recording of the microphone step.
     */
    public static void continueCheck(AutoCheckActivity activity) {
        activity.startRecording();
    }

    /**
     * Writes result into the current row and moves on to the speaker step.
     */
    public static void recordResult(AutoCheckActivity activity, String result) {
        activity.finishItem(result);
    }

    /**
     * Enters the key and dialog path, the same path checkFingerprint takes when the permission is
     * already held.
     */
    public static void handlePermissionGranted(AutoCheckActivity activity) {
        activity.createKey();
    }

    /**
     * Without the "model" extra, a record is built from the device with an empty network value.
     * buildCheckList then drops the "网络类型" row, so the list has 17 rows instead of 18.
     */
    private void initData() {
        checkRecord = getIntent().getParcelableExtra("model");
        if (null == checkRecord) {
            checkRecord = new CheckRecordBean();
            checkRecord.setPhoneName("");
            checkRecord.setNetwork("");
            checkRecord.setBrand(Build.BRAND);
            checkRecord.setPhoneType(Build.MODEL);
            checkRecord.setRam(DeviceInfoUtils.getRamSize());
            checkRecord.setRom(DeviceInfoUtils.getRomSize());
        }
        // Pushes the top bar down by 25 dp, converted to pixels for this screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtil.getInstance().dpToPx(this, 25.0F), 0, 0);
        rlTop.setLayoutParams(layoutParams);
        // Order matters here. The adapter, currentIndex, sensors and packageManager must all be
        // set before runCurrentCheck dispatches the first step.
        initList();
        initSensors();
        runCurrentCheck();
    }

    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvItem.setLayoutManager(linearLayoutManager);
        srvItem.setRefreshEnabled(false);
        srvItem.setLoadMoreEnabled(false);
        List<CheckReportBean> checkList = null;
        // A list saved by an unfinished run is restored and resumed. updateProgress writes this
        // key after each step, and checkCamera clears it to an empty string, which leads to a
        // fresh list.
        String checkListData = PrefsUtils.getString(this, "auto_check_record");
        if (!TextUtils.isEmpty(checkListData)) {
            try {
                // If parsing throws, checkList stays null and currentIndex stays 0, so the fresh
                // list below starts from the top.
                checkList = new Gson().fromJson(checkListData, new TypeToken<List<CheckReportBean>>() {
                }.getType());
                currentIndex = findResumePosition(checkList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty saved list is treated the same as no saved list.
        if (null == checkList || checkList.size() == 0) {
            checkList = buildCheckList();
        }
        adapter = new CheckItemAdapter(this, checkList);
        srvItem.setAdapter(adapter);
    }

    private void initSensors() {
        //屏幕设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        packageManager = getApplication().getPackageManager();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // None of these results is checked for null here. registerListener later receives whatever
        // getDefaultSensor returned.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Returns the index just before the first row still holding "未检测", so the first updateProgress
     * call in runCurrentCheck steps onto that row. For example, if rows 0 to 5 are filled and row
     * 6, "重力感应器", is unchecked, this returns 5; updateProgress moves to 6 and checkGravity runs.
     * With no unchecked row it returns the last index, where updateProgress stops advancing.
     */
    private int findResumePosition(List<CheckReportBean> list) {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CheckReportBean check = list.get(i);
                if (AppUtils.trimSafe(check.getValue()).equals("未检测")) {
                    return i - 1;
                }
            }
        }
        return list.size() - 1;
    }

    private void runCurrentCheck() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        ivProgress.startAnimation(anim);
        // A new Handler is created on each run, and every step posts its timer on it.
        handler = new Handler();
        // Advances from the resume point before the name lookup. On a fresh list, currentIndex 0
        // is "品牌", which buildCheckList already filled, so the first step runs on row 1, "型号".
        updateProgress();
        String itemName = adapter.data.get(currentIndex).getName();
        // Only the starting step is chosen here. Each step then calls the next one itself in a
        // fixed order, from the model step through the sensors, location, fingerprint, microphone,
        // speaker, flashlight and vibrator steps to the camera step. A name not listed here starts
        // no step.
        switch (itemName) {
            case "品牌":
            case "型号":
                checkPhoneType();
                break;
            case "网络类型":
                checkNetwork();
                break;
            case "存储容量":
                checkRamRom();
                break;
            case "无线网络":
                checkWifi();
                break;
            case "蓝牙":
                checkBluetooth();
                break;
            case "重力感应器":
                checkGravity();
                break;
            case "距离感应器":
                checkProximity();
                break;
            case "光线感应器":
                checkLight();
                break;
            case "水平仪":
                checkLevel();
                break;
            case "指南针":
                checkCompass();
                break;
            case "定位":
                checkLocation();
                break;
            case "指纹":
                checkFingerprint();
                break;
            case "麦克风":
                checkMicrophone();
                break;
            case "扬声器":
                checkSpeaker();
                break;
            case "闪光灯":
                checkFlashlight();
                break;
            case "振动器":
                checkVibrator();
                break;
            case "摄像头":
                checkCamera();
                break;
        }
    }

    /**
     * Last step of the chain. After two seconds it writes the result, sends the record to
     * CheckResultActivity and finishes this activity.
     */
    private void checkCamera() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        int backCameraId = DeviceUtils.getBackCameraId();
        int frontCameraId = DeviceUtils.getFrontCameraId();
        // NO_CAMERA_ID from either DeviceUtils call fails the item.
        boolean hasRearCamera = backCameraId != DeviceUtils.NO_CAMERA_ID;
        boolean hasFrontCamera = frontCameraId != DeviceUtils.NO_CAMERA_ID;
        boolean hasCamera = hasRearCamera && hasFrontCamera;//前后摄像头都有才通过
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTorch(false);
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean report = adapter.data.get(currentIndex);
                    if (hasCamera) {
                        report.setValue("正常");
                    } else {
                        report.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    // updateProgress does not advance past the last row, so when this is the last
                    // row the ring and text show 100 here.
                    ivProgress.clearAnimation();
                    // Only the last 14 rows go into the report. With 18 rows this is subList(4,
                    // 18), and with 17 rows it is subList(3, 17). Both start at "无线网络", so the
                    // rows from "品牌" to "存储容量" are left out.
                    checkRecord.setCheckReport(adapter.data.subList(adapter.data.size() - 14, adapter.data.size()));
                    Intent intent = new Intent(AutoCheckActivity.this, CheckResultActivity.class);
                    intent.putExtra("check_record", checkRecord);
                    intent.putExtra("save_report", true);
                    AppUtils.startActivitySafely(AutoCheckActivity.this, intent);
                    // Clearing the saved list makes the next start build a fresh list instead of
                    // resuming.
                    PrefsUtils.put(AutoCheckActivity.this, "auto_check_record", "");
                    finish();
                }
            }
        }, 2000);
    }

    private void checkVibrator() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        // Vibrates for 1500 ms at once and takes hasVibrator as the result. The row therefore
        // shows whether the device reports a vibrator, not whether it actually moved.
        final boolean hasVibrator = vibrate();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTorch(false);
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (hasVibrator) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    // Moves on to the camera step, the end of the chain.
                    checkCamera();
                }

            }
        }, 2500);

    }

    private boolean vibrate() {
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1500);
        return vibrator.hasVibrator();
    }

    private void checkFlashlight() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        // The torch is turned on now and turned off when the two-second timer fires. The row
        // records whether turning it on succeeded.
        final boolean torchOpened = setTorch(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTorch(false);
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (torchOpened) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkVibrator();
                }
            }
        }, 2000);
    }

    /**
     * Returns false when an exception is thrown. On API 23 and above it also returns false
     * when no back-facing camera with a flash exists.
     */
    private boolean setTorch(boolean on) {
        // From API 23 the CameraManager torch mode is used, which needs no open camera. Older
        // versions need an opened Camera object, which is kept in torchCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = (CameraManager) getApplication().getSystemService(Context.CAMERA_SERVICE);
                String[] camList = cameraManager.getCameraIdList();
                boolean torchFound = false;
                // Every back-facing camera with a flash is switched, not just the first one found.
                for (String camId : camList) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camId);
                    Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // FLASH_INFO_AVAILABLE and LENS_FACING come back boxed. Unboxing a null value
                    // throws, and the catch below turns that into false.
                    if (flash && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraManager.setTorchMode(camId, on);
                        torchFound = true;
                    }
                }
                return torchFound;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                // Below API 23 the old Camera API is opened and set to torch, and kept open until
                // the torch is turned off, when it is released.
                Camera camera = torchCamera != null ? torchCamera : Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                if (on) {
                    torchCamera = camera;
                } else {
                    // Turning the torch off with no held camera opens a camera only to set the
                    // flash off and release it.
                    torchCamera = null;
                    camera.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached only by the old-API path when no exception occurs.
        return true;
    }

    /**
     * Raises the volume and starts playback through audioTester. Five seconds later it writes the
     * startPlay result and moves on to the flashlight step.
     */
    private void checkSpeaker() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        raiseVolume();
        if (null == audioTester) {
            audioTester = new VoiceRecorder(this);
        }
        final boolean canPlay = audioTester.startPlay();
        AppUtils.showShortToast(this, "正在播放录音");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (canPlay) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkFlashlight();
                }
            }
        }, 5000);
    }

    private void raiseVolume() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Raises the music stream to half of its maximum only when it is below that, using
            // integer division. For example, a maximum of 15 gives 7: a volume of 5 becomes 7, and
            // a volume of 9 is left alone.
            if (currentVolume < maxVolume / 2) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        maxVolume / 2, AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkMicrophone() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        // A device without the microphone feature fails at once through finishItem, which also
        // moves on to the speaker step.
        boolean hasMic = packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        if (!hasMic) {
            finishItem("异常");
        } else {
            checkRecordAudio();
        }
    }

    private void checkRecordAudio() {
        int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Recording needs both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. If either is missing, the
        // user is asked first.
        if (audioPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            // The flag defaults to true. Choosing "不授权" stores false under the same key, so later
            // runs skip the dialog and fail the row directly.
            boolean shouldShow = PrefsUtils.getBoolean(this, "record_audio" + AppUtils.trimSafe(AutoCheckActivity.class.getSimpleName()), true);
            if (shouldShow) {
                // The first button's action stores the refusal and fails the row. The second asks
                // for both permissions through PermissionDialogs with an AutoCheckErrorCallback;
                // this method posts no timer on that path, so the run continues only from the
                // callback's side.
                DialogHelper.getInstance().showTwoButtonNonCancelable(this,
                        getString(R.string.warning_tip), "需要您授权麦克风权限才能检测麦克风是否正常", "不授权",
                        "授权", v -> {
                            PrefsUtils.put(AutoCheckActivity.this, "record_audio"
                                    + AppUtils.trimSafe(AutoCheckActivity.class.getSimpleName()), false);
                            finishItem("异常");
                        }, v -> PermissionDialogs.requestPermissions(AutoCheckActivity.this, new AutoCheckErrorCallback(AutoCheckActivity.this),
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else {
                finishItem("异常");
            }
        }
    }

    private void startRecording() {
        AppUtils.showShortToast(this, "正在录音");
        if (null == audioTester) {
            audioTester = new VoiceRecorder(this);
        }
        try {
            // Records for five seconds on a separate Handler, then stops and passes the row. An
            // exception from startRecord fails the row at once instead.
            audioTester.startRecord();
            Handler recordTimer = new Handler();
            recordTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != audioTester) {
                        audioTester.stopRecord();
                        finishItem("正常");
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            finishItem("异常");
        }
    }

    /**
     * Shared finish for the microphone row: writes the given value, advances and starts the
     * speaker step. The size guard, as in every step, skips both the write and the next step when
     * currentIndex is outside the list.
     */
    private void finishItem(String result) {
        if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
            CheckReportBean checkReport = adapter.data.get(currentIndex);
            checkReport.setValue(result);
            adapter.notifyDataSetChanged();
            updateProgress();
            checkSpeaker();
        }
    }

    /**
     * Without a usable fingerprint sensor, the row fails after three seconds. With USE_FINGERPRINT
     * granted, the key is created and the dialog shown. Otherwise the user is asked first, using
     * the same once-refused flag scheme as the microphone step under the "use_fingerprint" prefix.
     */
    private void checkFingerprint() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        boolean available = AppUtils.checkFingerprintAvailable(this, false);
        if (!available) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markFingerprintFailed();
                }
            }, 3000);
        } else {
            int fingerprintPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT);
            if (fingerprintPermission == PackageManager.PERMISSION_GRANTED) {
                createKey();
            } else {
                boolean shouldShow = PrefsUtils.getBoolean(this, "use_fingerprint" + AppUtils.trimSafe(AutoCheckActivity.class.getSimpleName()), true);
                if (shouldShow) {
                    DialogHelper.getInstance().showTwoButtonNonCancelable(this, getString(R.string.warning_tip), "需要您授权指纹权限才能检测送话器是否正常",
                            "不授权", "授权", view -> {
                                PrefsUtils.put(AutoCheckActivity.this, "use_fingerprint" + AppUtils.trimSafe(AutoCheckActivity.class.getSimpleName()), false);
                                markFingerprintFailed();
                            }, view -> PermissionDialogs.requestFingerprintPermission(AutoCheckActivity.this, new AutoCheckPermissionCallback(AutoCheckActivity.this)));
                } else {
                    markFingerprintFailed();
                }
            }
        }
    }

    /**
     * Creates an AES key under the alias "default_key" in the Android KeyStore, for CBC with PKCS7
     * padding and requiring user authentication, then passes the loaded store to encryptWithKey.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new KeyGenParameterSpec.Builder("default_key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            encryptWithKey(keyStore);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the key back by its alias and initializes an encrypting cipher with it, using the same
     * algorithm, mode and padding the key was created for. The cipher is then handed to the
     * fingerprint dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void encryptWithKey(KeyStore keyStore) {
        try {
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            showFingerprintDialog(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Result from the fingerprint dialog path. Closes the dialog if it is still attached, writes
     * pass or fail, and moves on to the microphone step.
     */
    public void onAuthenticated(Boolean isAuth) {
        if (null != fingerprintDialog && fingerprintDialog.isAdded()) {
            fingerprintDialog.dismiss();
        }
        if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
            CheckReportBean checkReport = adapter.data.get(currentIndex);
            if (isAuth) {
                checkReport.setValue("正常");
            } else {
                checkReport.setValue("异常");
            }
            adapter.notifyDataSetChanged();
            updateProgress();
            checkMicrophone();
        }
    }

    /**
     * Fail path of the fingerprint step, reached when no sensor is usable, when the permission is
     * refused in the dialog, or through handlePermissionDenied. It also moves on to the microphone
     * step.
     */
    private void markFingerprintFailed() {
        if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
            CheckReportBean checkReport = adapter.data.get(currentIndex);
            checkReport.setValue("异常");
            adapter.notifyDataSetChanged();
            updateProgress();
            checkMicrophone();
        }
    }

    private void showFingerprintDialog(Cipher cipher) {
        fingerprintDialog = new FingerprintFragment();
        fingerprintDialog.setCipher(cipher);
        fingerprintDialog.show(getSupportFragmentManager(), "fingerprint");
    }

    private void checkLocation() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        // Fails at once without the location feature. With both location permissions granted, it
        // requests a location; otherwise it asks the user first, with the same once-refused flag
        // scheme as the other steps.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            markLocationFailed();
        } else {
            if (lacksLocationPermission()) {
                boolean shouldShow = PrefsUtils.getBoolean(this, "location" + AppUtils.trimSafe(AutoCheckActivity.class.getSimpleName()), true);
                if (shouldShow) {
                    DialogHelper.getInstance().showTwoButtonNonCancelable(this, getString(R.string.warning_tip),
                            "需要您授权位置权限才能检测定位是否正常",
                            "不授权", "授权", v -> {
                                PrefsUtils.put(AutoCheckActivity.this, "location" + AppUtils.trimSafe(AutoCheckActivity.class.getSimpleName()), false);
                                markLocationFailed();
                            }, v ->
                            {
                                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                                // The answer to this request arrives in
                                // onRequestPermissionsResult, matched by permissionRequestCode.
                                ActivityCompat.requestPermissions(AutoCheckActivity.this, permissions, permissionRequestCode);
                            });
                } else {
                    markLocationFailed();
                }
            } else {
                requestLocation();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void requestLocation() {
        // The flag is cleared and the three-second timer is posted before any provider is looked
        // up. So the row is still written, and the chain still moves on to the fingerprint step,
        // when no provider is enabled and the method returns early below.
        checkPassed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (checkPassed) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkFingerprint();
                    // Updates are stopped only after the result is read. locationManager is then
                    // set to null, so onDestroy skips removeUpdates.
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                }
            }
        }, 3000);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = locationManager.getProviders(true);
        String provider;
        // The network provider is preferred over GPS when both are enabled.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;//网络定位
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;//GPS定位
        } else {
            AppUtils.showShortToast(this, "请开启GPS或者定位服务");
            return;
        }
        // A cached last location counts as a pass at once. Otherwise updates are requested with a
        // 1000 ms and 1 m minimum, and the first callback sets the flag.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            checkPassed = true;
        } else {
            locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
        }
    }

    /**
     * Both a new location and a provider becoming enabled set the shared pass flag that the
     * location timer reads.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            checkPassed = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            checkPassed = true;
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Fails the location row and moves on to the fingerprint step. Used when the feature is
     * missing or the permission is refused or denied.
     */
    private void markLocationFailed() {
        if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
            CheckReportBean checkReport = adapter.data.get(currentIndex);
            checkReport.setValue("异常");
            adapter.notifyDataSetChanged();
            updateProgress();
            checkFingerprint();
        }
    }

    /**
     * True when either fine or coarse location is not granted, so both are needed to skip the
     * request.
     */
    private Boolean lacksLocationPermission() {
        return PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

    private void checkCompass() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        checkPassed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    // Unregisters even when no event came, so the sensor does not keep reporting
                    // into the next step.
                    sensorManager.unregisterListener(AutoCheckActivity.this);
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (checkPassed) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkLocation();
                }
            }
        }, 2500);
        // The magnetic sensor is registered only when the compass feature is present. Without it
        // this step registers nothing and the timer fails the row.
        boolean hasCompass = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        if (hasCompass) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    private void checkLevel() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        checkPassed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    sensorManager.unregisterListener(AutoCheckActivity.this);
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (checkPassed) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkCompass();
                }
            }
        }, 2500);
        // The orientation sensor is registered with no feature check. Any event from it before the
        // 2.5-second timer fires passes the row, and the compass step follows.
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    private void checkLight() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        checkPassed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (checkPassed) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkLevel();
                }
            }
        }, 3000);
        // Registers the light sensor only when the feature is present. The level step follows
        // after three seconds.
        boolean hasSensor = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
        if (hasSensor) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    private void checkProximity() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        checkPassed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (checkPassed) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkLight();
                }
            }
        }, 2500);

        // Registers the proximity sensor only when the feature is present. The light step follows
        // after 2.5 seconds.
        boolean hasSensor = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
        if (hasSensor) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    private void checkGravity() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        checkPassed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    if (checkPassed) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkProximity();
                }
            }
        }, 2500);
        // First sensor step. The gravity sensor is registered with no feature check, and the
        // proximity step follows.
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    private void checkBluetooth() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    // The Bluetooth state is read when the two-second timer fires, not when the
                    // step starts. It passes only if DeviceInfoUtils reports the radio enabled.
                    boolean openBluetooth = DeviceInfoUtils.isBluetoothEnabled();
                    if (openBluetooth) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkGravity();
                }
            }
        }, 2000);
    }

    private void checkWifi() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    CheckReportBean checkReport = adapter.data.get(currentIndex);
                    // Wi-Fi passes only when reported enabled at the moment the timer fires. The
                    // Bluetooth step follows.
                    boolean openWifi = DeviceInfoUtils.isWifiEnabled();
                    if (openWifi) {
                        checkReport.setValue("正常");
                    } else {
                        checkReport.setValue("异常");
                    }
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkBluetooth();
                }
            }
        }, 2000);
    }

    private void checkRamRom() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    // Writes RAM and ROM as one value joined by "+", then moves on to the Wi-Fi
                    // step.
                    adapter.data.get(currentIndex).setValue(checkRecord.getRam() + "+" + checkRecord.getRom());
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkWifi();
                }
            }
        }, 1000);
    }

    private void checkNetwork() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    adapter.data.get(currentIndex).setValue(checkRecord.getNetwork());
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    checkRamRom();
                }
            }
        }, 1000L);
    }

    /**
     * Writes the model from the record after one second.
     */
    private void checkPhoneType() {
        if (isFinishing()) {
            return;
        }
        adapter.setSelectedPosition(currentIndex);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != adapter && null != adapter.data && adapter.data.size() > currentIndex) {
                    adapter.data.get(currentIndex).setValue(checkRecord.getPhoneType());
                    adapter.notifyDataSetChanged();
                    updateProgress();
                    // Row 2 is "网络类型" only when the record had a network value, since
                    // buildCheckList drops that row otherwise. Without it, the chain skips the
                    // network step and goes straight to storage.
                    if (adapter.data.get(2).getName().equalsIgnoreCase("网络类型")) {
                        checkNetwork();
                    } else {
                        checkRamRom();
                    }
                }
            }
        }, 1000);
    }

    private void updateProgress() {
        if (!isFinishing()) {
            // Saves the whole list as JSON on every call, so a run stopped at any point can resume
            // from the saved values.
            PrefsUtils.put(this, "auto_check_record",
                    new Gson().toJson(adapter.data));
        }
        // Progress counts the current row as done. For example, 18 rows with currentIndex 8 gives
        // 9 * 100 / 18 = 50 percent and an arc of 50 * 360 / 100 = 180 degrees.
        int progress = (currentIndex + 1) * 100 / adapter.data.size();
        cpbProgress.update(progress * 360 / 100);
        tvProgress.setText(progress + "");
        // Advances to the next row and names it in the tip, except at the last row. This keeps
        // currentIndex within size - 1, so the size guards in the steps keep holding.
        if (progress < 100 && currentIndex < adapter.data.size() - 1) {
            currentIndex += 1;
            tvProgressTip.setText("正在检测：" + adapter.data.get(currentIndex).getName());
        }
        scrollToCurrent();
    }

    private void scrollToCurrent() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) srvItem.getLayoutManager();
        // Scrolls so the current row sits third from the top, with two earlier rows above it.
        linearLayoutManager.scrollToPositionWithOffset(currentIndex - 2, 0);
    }

    private List<CheckReportBean> buildCheckList() {
        List<CheckReportBean> list = new ArrayList<>();
        String[] items = new String[]{"品牌", "型号", "网络类型", "存储容量", "无线网络", "蓝牙", "重力感应器", "距离感应器",
                "光线感应器", "水平仪", "指南针", "定位", "指纹", "麦克风", "扬声器", "闪光灯", "振动器", "摄像头"};
        for (int i = 0; i < items.length; i++) {
            // Index 2 is "网络类型". It is left out when the record has no network value, which shifts
            // every later row down by one.
            if (i == 2 && TextUtils.isEmpty(checkRecord.getNetwork())) {
                continue;
            }
            CheckReportBean report = new CheckReportBean();
            report.setName(items[i]);
            // Only row 0 starts filled, with the brand. Every other row gets "未检测", the marker
            // that findResumePosition looks for.
            if (i == 0) {
                report.setValue(checkRecord.getBrand());
            } else {
                report.setValue("未检测");
            }
            list.add(report);
        }
        return list;
    }
}
