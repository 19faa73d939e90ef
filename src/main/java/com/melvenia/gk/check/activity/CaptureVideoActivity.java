/*
 * Records one video from a camera as soon as the preview surface exists, shows a countdown and
 * progress while it runs, and logs the run's state as JSON in preferences under
 * "restart_test_result". onCreate builds the size lists, sizes the SurfaceView and registers the
 * surface callback. surfaceCreated then opens the camera, starts the preview and calls
 * startRecording, which reopens the camera and hands it to a MediaRecorder through
 * prepareRecorder. timerTask re-posts itself every second until MAX_DURATION_SECONDS is reached.
 * The camera, recorder, recording flag and orientation fields are shared by these callbacks. Back,
 * the button, the timer, and pausing while recording each end the run by writing a type code and
 * finishing.
 */
package com.melvenia.gk.check.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.RestartTestResultBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.view.VideoProgress;
import com.google.gson.Gson;

import app.media.AppUtils;
import app.media.DateUtils;
import app.client.core.util.FileUtils;
import app.media.PrefsUtils;
import app.ui.DeviceUtils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CaptureVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final String VIDEO_TYPE = "video";

    public static final String EXTRA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    /**
     * One hour in seconds (3600). The recorder's maximum duration (3,600,000 ms), the
     * remaining-time text and the progress percentage are all computed from it.
     */
    public static final int MAX_DURATION_SECONDS = 60 * 60;

    /**
     * default video size
     */
    public static final int DEFAULT_VIDEO_WIDTH = 720;
    /**
     * Fallback frame size, used when no 720P profile exists and by the recorder's manual setup
     * when no profile is available at all.
     */
    public static final int DEFAULT_VIDEO_HEIGHT = 480;

    public TextView timesText;
    public ImageView recordingIcon;
    public VideoProgress progressView;
    public ImageView recordButton;

    public SurfaceHolder surfaceHolder;
    public Handler handler = new Handler();

    public MediaRecorder mediaRecorder;
    public Camera camera;
    /**
     * Passed to Camera.open when multiCamera is true, and to the CamcorderProfile and CameraInfo
     * lookups. It is never reassigned in this class, so it stays 0.
     */
    public int cameraId = 0;
    /**
     * True only between a successful startPreview and releaseCamera, which uses it to decide
     * whether stopPreview is needed.
     */
    public boolean previewing = false;
    public boolean multiCamera = false;
    /**
     * Set after the recorder starts and cleared in stopRecording. It gates the orientation
     * listener, the auto-start in surfaceCreated and the stop-and-finish path in onPause.
     */
    public boolean recording = false;

    public SurfaceView previewSurfaceView;

    public long startTime;
    public long lastTick;
    public long elapsedMillis = 0;
    public int cameraAngle = 0;
    /**
     * Candidate frame sizes per camera, rebuilt by resetVideoSizes. Only the first entry of each
     * list is ever read, by updatePreviewSize.
     */
    public LinkedList<Point> backSizes = new LinkedList<Point>();
    public LinkedList<Point> frontSizes = new LinkedList<Point>();

    /**
     * The listener keeps this and displayOrientation in the pairs 0/90, 90/0 and 270/180, starting
     * at 90/90. setRecorderOrientation reads displayOrientation.
     */
    public int deviceOrientation = 90;
    public int displayOrientation = 90;
    public OrientationEventListener orientationListener;
    /**
     * Camera sensor mounting angle, copied from CameraInfo by setCameraDisplayOrientation. It
     * stays 0 until then, and also below Gingerbread.
     */
    public int sensorOrientation;

    /**
     * Stops an active recording first, so the recorder and camera are released before the type-1
     * result is saved. The later releaseCamera does nothing once camera is null.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            stopRecording();
        }
        saveRestartResult();
        releaseCamera();
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_capture_video);

        initViews();
        checkMultiCamera();

        setupListeners();
        updateRecordUI();
        // Both lists must be filled before updatePreviewSize reads their first entries.
        resetVideoSizes();

        previewSurfaceView = findViewById(R.id.videoView);
        SurfaceHolder holder = previewSurfaceView.getHolder();
        // Push buffers were required for camera preview on platform versions before Honeycomb;
        // later versions set the type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering the callback is what starts the run, because surfaceCreated opens the camera
        // and begins recording.
        holder.addCallback(this);

        // previewSize must exist before surfaceCreated opens the camera, since setCameraParameters
        // and configureRecorderProfile both read it.
        updatePreviewSize();

        initOrientationListener();
    }

    private void initViews() {
        timesText = findViewById(R.id.record_times);
        recordingIcon = findViewById(R.id.recording_id);
        progressView = findViewById(R.id.cb_progress);
        recordButton = findViewById(R.id.record_btn);
    }

    /**
     * Always reports RESULT_OK with no data; outcomes reach other code only through the stored
     * JSON.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);

        finish();
    }

    /**
     * Clears both lists, then appends one back-camera size, plus one front-camera size when at
     * least two cameras exist. Each list therefore holds at most one entry after a call.
     */
    @SuppressLint("NewApi")
    private void resetVideoSizes() {
        backSizes.clear();
        frontSizes.clear();

        addVideoSize(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Camera.getNumberOfCameras() >= 2) {
            addVideoSize(true);
        }
    }

    /**
     * From Gingerbread on, the facing constant itself is passed as the camera index. The 720P
     * profile's frame size is stored, or 720x480 if there is none. Below Gingerbread only the back
     * list gets a size: the low-quality profile's size, or 320x240.
     */
    @SuppressLint("NewApi")
    private void addVideoSize(boolean front) {
        int cameraIndex = 0;
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            cameraIndex = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        CamcorderProfile profile = null;
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            try {
                // Without 720P, get may throw or return null; both cases fall through to the
                // default size below.
                profile = CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_720P);
            } catch (Exception ex) {
                // no 720P
            }

            if (profile == null) {
                Point size = new Point();
                size.x = DEFAULT_VIDEO_WIDTH;
                size.y = DEFAULT_VIDEO_HEIGHT;

                if (front) {
                    frontSizes.addLast(size);
                } else {
                    backSizes.addLast(size);
                }
            } else {
                Point size = new Point();
                size.x = profile.videoFrameWidth;
                size.y = profile.videoFrameHeight;

                if (front) {
                    frontSizes.addLast(size);
                } else {
                    backSizes.addLast(size);
                }
            }
        } else if (!front) {
            try {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            } catch (Exception ex) {
            }

            if (profile == null) {
                Point size = new Point();
                size.x = 320;
                size.y = 240;
                backSizes.addLast(size);
            } else {
                Point size = new Point();
                size.x = profile.videoFrameWidth;
                size.y = profile.videoFrameHeight;
                backSizes.addLast(size);
            }
        }
    }

    /**
     * A throwing open shows a toast and returns false. Parameter failures are swallowed, so true
     * means the camera opened, not that it was configured.
     */
    @SuppressLint("NewApi")
    private boolean openCamera() {
        boolean opened = false;

        try {
            if (multiCamera) {
                camera = Camera.open(cameraId);
            } else {
                camera = Camera.open();
            }
        } catch (RuntimeException e) {
            AppUtils.showShortToastRes(this, R.string.connect_video_device_fail);
            return false;
        }

        if (camera != null) {
            try {
                setCameraParameters();
            } catch (Exception e) {
                // keep the current parameters
            }

            opened = true;
        }

        return opened;
    }

    /**
     * Frame size for the current camera. It is null until updatePreviewSize first runs, and is
     * read by setCameraParameters and configureRecorderProfile.
     */
    public Point previewSize = null;

    /**
     * Returns early when the size is unchanged. When cameraId is not DeviceUtils.BACK_CAMERA_ID
     * the front list is read, and getFirst throws NoSuchElementException if that list is empty.
     */
    private void updatePreviewSize() {
        Point size = null;
        if (cameraId == DeviceUtils.BACK_CAMERA_ID) {
            size = backSizes.getFirst();
        } else {
            size = frontSizes.getFirst();
        }

        if (previewSize != null) {
            if (size.equals(previewSize)) {
                return;
            }
        }

        previewSize = size;

        int defaultWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Sizes are landscape, so for a portrait view the height is the width scaled by x/y. For
        // example, 1280x720 on a 1080-pixel-wide display gives 1280*1080/720 = 1920.
        int expectedHeight = size.x * defaultWidth / size.y;

        if (previewSurfaceView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewSurfaceView.getLayoutParams();
            params.width = defaultWidth;
            params.height = expectedHeight;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            previewSurfaceView.setLayoutParams(params);
        }
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings are ignored while recording, so the orientation handed to the recorder
                // cannot change mid-run.
                if (recording) {
                    // the orientation is not tracked while recording
                    return;
                }
                // Readings from 330 to 30 map to device 0, 230 to 310 to 90, and 31 to 94 to 270.
                // Any other reading, including the unknown value -1, leaves both fields unchanged.
                // For example, 45 gives deviceOrientation 270 and displayOrientation 180.
                if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {
                    if (deviceOrientation != 0) {
                        displayOrientation = 90;
                        deviceOrientation = 0;
                    }
                } else if ((orientation >= 230) && (orientation <= 310)) {
                    if (deviceOrientation != 90) {
                        displayOrientation = 0;
                        deviceOrientation = 90;
                    }
                } else if ((orientation > 30) && (orientation < 95)) {
                    if (deviceOrientation != 270) {
                        displayOrientation = 180;
                        deviceOrientation = 270;
                    }
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Must run after the audio and video sources are set and before the output file is set,
     * because MediaRecorder accepts setProfile and setOutputFormat only in that state. It takes
     * the best of 1080P, HIGH and LOW for cameraId, then overrides the frame size with previewSize
     * and forces MPEG-4.
     */
    @SuppressLint("NewApi")
    private void configureRecorderProfile() {
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
        }

        if (profile != null) {
            if (previewSize != null) {
                profile.videoFrameWidth = previewSize.x;
                profile.videoFrameHeight = previewSize.y;
            }

            profile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;

            // H.263 for three listed device models and for anything below Honeycomb, otherwise
            // H.264. Audio is AAC from Ice Cream Sandwich on; earlier it is AMR-NB unless the
            // display string contains the listed marker.
            if (Build.MODEL.equalsIgnoreCase("MB525") || Build.MODEL.equalsIgnoreCase("C8812") || Build.MODEL.equalsIgnoreCase("C8650")) {
                profile.videoCodec = MediaRecorder.VideoEncoder.H263;
            } else {
                profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                profile.videoCodec = MediaRecorder.VideoEncoder.H263;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            } else if (Build.DISPLAY == null || Build.DISPLAY.indexOf("MIUI") < 0) {
                profile.audioCodec = MediaRecorder.AudioEncoder.AMR_NB;
            } else {
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            }

            // 2*1024*1024 = 2,097,152 bits per second, replacing the profile's own rate.
            profile.videoBitRate = 2 * 1024 * 1024; // 2Mbps
            mediaRecorder.setProfile(profile);
        } else {
            // Without any profile, the format, encoders, the 720x480 size and the bitrate are set
            // one by one. The output format must come before the encoders and the size.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setVideoSize(DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT);
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024); // 2Mbps
        }
    }

    /**
     * Requires a non-null previewSize. Also applies the display orientation, which stores the
     * applied angle in cameraAngle and the sensor angle in sensorOrientation. If setParameters is
     * rejected, the camera keeps its earlier parameters.
     */
    @SuppressLint("NewApi")
    private void setCameraParameters() {
        Camera.Parameters params = camera.getParameters();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && params.isVideoStabilizationSupported()) {
            params.setVideoStabilization(true);
        }

        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.cancelAutoFocus();
        }

        if (params != null) {
            cameraAngle = setCameraDisplayOrientation(this, cameraId, camera);
        }

        params.setPreviewSize(previewSize.x, previewSize.y);
        try {
            camera.setParameters(params);
        } catch (RuntimeException e) {
            // if the params, for example the preview size, can't be set,
            // they are left as they are.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void setRecorderOrientation() {
        // For the front camera: 180 stays 180; 0 gives 270 minus the sensor angle (sensor 270
        // gives 0); any other value gives the sensor angle.
        int degree = displayOrientation;
        if (degree == 180) {
            degree = 180;
        } else if (degree == 0) {
            degree = 270 - sensorOrientation;
        } else {
            degree = sensorOrientation;
        }

        // the computed hint applies to the front camera only
        if (cameraId != DeviceUtils.FRONT_CAMERA_ID) {
            degree = displayOrientation;
        }

        mediaRecorder.setOrientationHint(degree);
    }

    /**
     * The button only ends the run, writing type 1 and finishing. An active recording is stopped
     * by onPause as the activity leaves the foreground.
     */
    private void setupListeners() {
        recordButton.setOnClickListener(v -> {
            saveRestartResult();
            finishWithResult();
        });
    }

    /**
     * releaseCamera does nothing if the camera is already gone. Disabling the listener stops its
     * sensor readings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseCamera();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Turns off the torch that prepareRecorder may have switched on, then clears camera and
     * previewing so that repeated calls do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
            // 关闭闪光灯
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * On failure it toasts and releases the camera. surfaceCreated still calls startRecording
     * afterwards, and that reopens the camera.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            AppUtils.showShortToastRes(this, R.string.connect_video_device_fail);
            releaseCamera();
            e.printStackTrace();
        }
    }

    /**
     * A false from prepareRecorder returns silently. An exception releases both the recorder and
     * the camera. On success it writes type 2 with the start time, starts the one-second timer and
     * keeps the screen on.
     */
    private void startRecording() {
        try {
            if (!prepareRecorder()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showShortToastRes(this, R.string.start_camera_to_record_failed);

            mediaRecorder.release();
            mediaRecorder = null;
            camera.release();
            camera = null;

            return;
        }

        RestartTestResultBean bean = new RestartTestResultBean();
        bean.setType(2);
        bean.setStartTime(DateUtils.getInstance().formatNow("HH:mm:ss"));
        PrefsUtils.put(this, "restart_test_result", new Gson().toJson(bean));

        recording = true;

        startTime = new Date().getTime();
        handler.postDelayed(timerTask, 1000);
        // Starting text, replaced on the first tick by formatSeconds of the remaining seconds.
        timesText.setText("60:00");
        updateRecordUI();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Releases the preview camera opened by surfaceCreated and opens and configures a fresh one.
     * The calls follow MediaRecorder's required order: unlock, setCamera, sources, format and
     * encoders, preview surface, limits and output file, then prepare and start.
     */
    private boolean prepareRecorder() throws Exception {
        releaseCamera();

        if (!openCamera()) {
            return false;
        }

        mediaRecorder = new MediaRecorder();
        // The torch is set before unlock, because after unlock the recorder takes over the camera.
        if (isFlashlightSupported()) {
            Camera.Parameters tempParams = camera.getParameters();
            tempParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(tempParams);
        }
        camera.unlock();

        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        configureRecorderProfile();

        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

        mediaRecorder.setMaxDuration(MAX_DURATION_SECONDS * 1000);

        String rootStr = AppUtils.getStorageRoot(this) + "/gk/video/";

        // The path is the same on every run, so any earlier file there is deleted and replaced.
        String filePath = rootStr + ".mp4";
        FileUtils.getInstance().deleteFile(filePath);
        mediaRecorder.setOutputFile(filePath);

        setRecorderOrientation();

        mediaRecorder.prepare();
        mediaRecorder.start();

        return true;
    }

    /**
     * stop throws when nothing valid was recorded; catching it lets release still run. Afterwards
     * the timer, progress, icon, flag and button are all reset to the idle state.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (camera != null) {
            camera.release();
            camera = null;
        }

        progressView.removeCallbacks(progressTask);
        progressView.setProgress(0);
        handler.removeCallbacks(timerTask);
        recordingIcon.setBackgroundResource(R.mipmap.record_start);
        recording = false;
        updateRecordUI();
    }

    /**
     * Empty or unparsable JSON is replaced by a new bean. Otherwise the stored bean keeps its
     * other fields, such as the start time, and only its type becomes 1.
     */
    private void saveRestartResult() {
        String restartJson = PrefsUtils.getString(this, "restart_test_result");
        RestartTestResultBean restartTestResultBean = null;

        if (!TextUtils.isEmpty(restartJson)) {
            try {
                restartTestResultBean = new Gson().fromJson(restartJson, RestartTestResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (restartTestResultBean == null) {
            restartTestResultBean = new RestartTestResultBean();
        }

        restartTestResultBean.setType(1);
        PrefsUtils.put(this, "restart_test_result", new Gson().toJson(restartTestResultBean));
    }

    /**
     * Whole seconds since startTime as of the last tick; progressTask reads it.
     */
    public int elapsedSeconds = 0;

    /**
     * Each tick recomputes elapsed time from startTime rather than counting ticks, so late ticks
     * do not drift. At 125 s it shows formatSeconds(3475), sets progress to 125*100/3600 = 3 and,
     * because the second is odd, shows the record_video icon.
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            lastTick = new Date().getTime();

            elapsedMillis = lastTick - startTime;
            int elapsedSecond = (int) (elapsedMillis / 1000);
            elapsedSeconds = elapsedSecond;

            progressView.postDelayed(progressTask, 10);

            timesText.setText(AppUtils.formatSeconds(MAX_DURATION_SECONDS - elapsedSecond));

            if (elapsedSecond % 2 == 0) {
                recordingIcon.setBackgroundResource(R.mipmap.record_start);
            } else {
                recordingIcon.setBackgroundResource(R.mipmap.record_video);
            }

            // At the limit it writes type 3 with the pass time, keeping existing fields, then
            // stops and finishes; otherwise it schedules the next tick.
            if (elapsedSecond >= MAX_DURATION_SECONDS) {

                RestartTestResultBean restartTestResultBean;

                String restartJson = PrefsUtils.getString(CaptureVideoActivity.this, "restart_test_result");
                if (!TextUtils.isEmpty(restartJson)) {
                    try {
                        restartTestResultBean = new Gson().fromJson(restartJson, RestartTestResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        restartTestResultBean = null;
                    }
                } else {
                    restartTestResultBean = null;
                }

                if (restartTestResultBean == null) {
                    restartTestResultBean = new RestartTestResultBean();
                }

                restartTestResultBean.setType(3);
                restartTestResultBean.setPassTime(DateUtils.getInstance().formatNow("HH:mm:ss"));
                PrefsUtils.put(CaptureVideoActivity.this, "restart_test_result", new Gson().toJson(restartTestResultBean));

                stopRecording();
                finishWithResult();
            } else {
                handler.postDelayed(timerTask, 1000);
            }
        }
    };

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (progressView != null) {
                // Integer percent of the hour, from 0 to 100.
                progressView.setProgress(elapsedSeconds * 100 / MAX_DURATION_SECONDS);
            }
        }
    };

    @SuppressLint("NewApi")
    public void checkMultiCamera() {
        // Only ever sets multiCamera to true; openCamera then opens the camera by cameraId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Camera.getNumberOfCameras() > 1) {
            multiCamera = true;
        }
    }

    /**
     * 判断是否支持闪光灯
     */
    public boolean isFlashlightSupported() {
        // Scans the system feature list, so the answer describes the device as a whole, not the
        // camera that is open.
        boolean hasFlash = false;
        FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo fi : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(fi.name)) {
                hasFlash = true;
                break;
            }
        }
        return hasFlash;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only stores the holder; size changes do not restart the preview.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Every time the surface appears, the camera is reopened and previewed, and recording
        // starts automatically unless it is already running.
        surfaceHolder = holder;

        releaseCamera();
        if (!openCamera()) {
            return;
        }

        startPreview();

        if (!recording) {
            startRecording();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the holder and drops the recorder reference without releasing it.
        surfaceHolder = null;
        mediaRecorder = null;
    }

    public void updateRecordUI() {
        if (recording) {
            recordButton.setBackgroundResource(R.mipmap.video_capture_stop_btn);
        } else {
            recordButton.setBackgroundResource(R.mipmap.video_capture_start_btn);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // setFlags(0, mask) clears FLAG_KEEP_SCREEN_ON.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A recording in progress ends the run with type 1, and the activity finishes rather than
        // waiting to resume.
        if (recording) {
            stopRecording();
            saveRestartResult();
            finishWithResult();
        } else {
            releaseCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private int rotationToDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                // Unknown rotation values fall back to 0.
                return 0;
        }
    }

    /**
     * Sets the camera display orientation from the sensor orientation and the screen rotation.
     *
     * @param context the context
     * @param cameraId the camera id
     * @param camera   the camera
     * @return the display orientation that was set
     */
    @SuppressLint("NewApi")
    public int setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
        // 获取摄像机信息
        boolean isFacingFront = cameraId == DeviceUtils.FRONT_CAMERA_ID;
        // Fallback sensor angle below Gingerbread, where CameraInfo is not available and the
        // facing comes from comparing cameraId with DeviceUtils.FRONT_CAMERA_ID.
        int orientation = 90;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, info);
            orientation = info.orientation;
            isFacingFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

            sensorOrientation = info.orientation;
        }

        //获取屏幕方向:竖屏/横屏
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = rotationToDegrees(windowManager.getDefaultDisplay().getRotation());

        int theOrientation;
        if (isFacingFront) {
            // For the front camera the rotation is added and the result negated to undo the
            // mirror. A sensor angle of 270 with rotation 0 gives (360-270)%360 = 90.
            theOrientation = (orientation + degrees) % 360;
            theOrientation = (360 - theOrientation) % 360;  // compensate the mirror
        } else { // back-facing
            // For the back camera, a sensor angle of 90 with rotation 90 gives (90-90+360)%360 =
            // 0. One listed manufacturer and model pair is forced to 90.
            theOrientation = (orientation - degrees + 360) % 360;
            if ("Xiaomi_MI-ONE Plus".equalsIgnoreCase(android.os.Build.MANUFACTURER + "_" + Build.MODEL))
                theOrientation = 90;
        }

        camera.setDisplayOrientation(theOrientation);

        return theOrientation;
    }
}
