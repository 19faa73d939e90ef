/*
 * Runs a scan screen that returns a decoded code to its caller through setResult under the key
 * "result". onResume creates a CameraManager and either opens the camera at once or waits for
 * surfaceCreated. initCamera then opens the camera, builds a ScanHandler and sets cropRect.
 * handleDecode beeps and passes the text to onQRCodeRead, which reports only the first result and
 * finishes. onPause stops decoding and closes the camera. The album path asks for storage
 * permissions, opens SelectPhotoActivity and decodes the picked image on a worker thread,
 * returning through the same result key.
 */
package com.melvenia.gk.qrcode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;
import com.melvenia.gk.common.activity.BaseActivity;
import com.google.zxing.Result;

import app.media.common.qrcode.InactivityTimer;
import app.media.common.qrcode.camera.BeepManager;
import app.media.common.qrcode.camera.CameraManager;
import app.media.common.qrcode.decode.ScanHandler;
import app.media.AppUtils;
import app.media.DialogHelper;
import app.media.DisplayUtil;
import app.media.common.util.QrImageDecoder;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * @ClassName:CaptureActivity
 * @description: 扫描二维码activity
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public final String tag = "CaptureActivity";

    @BindView(R.id.sfv_qrdecoder)
    public SurfaceView sfvQrdecoder;
    @BindView(R.id.iv_top)
    public ImageView ivTop;
    @BindView(R.id.iv_scan_line)
    public ImageView ivScanLine;
    @BindView(R.id.rl_crop_view)
    public RelativeLayout rlCropView;//截取范围布局
    @BindView(R.id.rl_container)
    public RelativeLayout rlContainer;//截屏布局
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;//标题布局
    @BindView(R.id.tv_tip)
    public TextView tvTip;

    /**
     * Built in initCamera and set to null in onPause and onResume, so it exists only while the
     * camera is open; code that posts to it checks for null.
     */
    public ScanHandler scanHandler;
    /**
     * Latches after the first result, so a second decode arriving before finish takes effect
     * reports nothing more.
     */
    public boolean resultSent = false;
    public Rect cropRect = null;//裁减的矩形范围对象
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume and onPause use it to decide
     * between opening the camera now and waiting for the callback.
     */
    public boolean surfaceReady = false;//preview surface view 是否准备好
    public CameraManager cameraManager;
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    public final int unsetValue = -1;
    public final String qrCodeFormat = "QR_CODE";//二维码格式
    public final String dataMatrixFormat = "DATA_MATRIX";//Data Matrix格式


    /**
     * Serves as both the permission request code and the album screen's request code, so both
     * callbacks compare against it.
     */
    public final int albumRequestCode = 1001;

    //相机错误之后显示
    private void showCameraError() {
        DialogHelper.getInstance().showSimpleDialog(this, getString(R.string.warning_tip),
                getString(R.string.camera_error), getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Looks up the platform's internal status bar dimen resource id through reflection and
     * converts it to pixels. Any failure is printed and yields 0, so the crop calculation then
     * subtracts only the 50dp offset.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int statusBarHeightResId = Integer.parseInt(field.get(dimenInstance).toString());
            return getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //初始化相机管理类
    private void initCamera(SurfaceHolder surfaceHolder) {
        // This is thrown before the try, so it is not turned into the camera error dialog and
        // reaches the caller.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume clears the handler, so a fresh one is built for each opened camera, set to
            // both barcode and QR mode.
            if (scanHandler == null) {
                scanHandler = new ScanHandler(this, cameraManager, ScanHandler.BARCODE_MODE | ScanHandler.QRCODE_MODE);
            }
            // Runs after openDriver because it reads the camera resolution. An exception thrown in
            // it is caught below and also shows the camera error dialog.
            updateCropRect();
        } catch (IOException ioe) {
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    //计算图形区域
    private void updateCropRect() {
        // The resolution's axes are swapped here: the width takes its y and the height takes its
        // x.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];

        /** 获取截取框在屏幕上的位置 */
        rlCropView.getLocationInWindow(location);
        int cropLeft = location[0];
        // The window-relative top is reduced by the status bar height and a further 50dp before
        // scaling.
        int cropTop = location[1] - getStatusBarHeight() - DisplayUtil.getInstance().dpToPx(this, 50f);

        int cropWidth = rlCropView.getWidth();
        int cropHeight = rlCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = rlContainer.getWidth();
        // The container size is the scale base. Each crop value becomes preview pixels as value *
        // camera size / container size in integer math: cropLeft 100 with cameraWidth 1080 and
        // containerWidth 720 gives 150. A container width of 0 throws ArithmeticException, which
        // initCamera's catch turns into the camera error dialog. The rectangle stored spans the
        // whole preview: a resolution of (1920, 1080) gives (0, 0, 1080, 1920).
        int containerHeight = rlContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 截取范围取整个预览画面 */
        cropRect = new Rect(0, 0, cameraWidth, cameraHeight);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtil.getInstance().dpToPx(this, 25f), 0, 0);
            rlTitle.setLayoutParams(layoutParams);
        }
        // The timer and the beep manager are created once here, while the camera manager is
        // recreated on every onResume.
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        String tip = getIntent().getStringExtra("tip");
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        }

        // The scan line slides from its own position down by 90% of the parent's height over 4.5
        // seconds, then jumps back and repeats forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(4500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        ivScanLine.startAnimation(translateAnimation);
    }


    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Decoding is stopped and the handler dropped before the camera closes below, so no decode
        // step runs against a closed camera.
        if (scanHandler != null) {
            scanHandler.stopDecoding();
            scanHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // If the surface never appeared, the callback added in onResume is removed, so a late
        // surfaceCreated cannot open the camera while paused. With a ready surface the callback
        // stays registered to receive surfaceDestroyed.
        if (!surfaceReady) {
            sfvQrdecoder.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CameraManager on each resume pairs with closeDriver in onPause; getCameraManager
        // returns null before the first resume.
        cameraManager = new CameraManager(getApplication());
        scanHandler = null;
        if (surfaceReady) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera(sfvQrdecoder.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            sfvQrdecoder.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A null holder is only logged here, and initCamera then throws IllegalStateException for
        // it.
        if (surfaceHolder == null) {
            Log.e(tag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag makes the next onResume register the callback and wait, instead of
        // using the destroyed surface.
        surfaceReady = false;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 最终返回的结果
     *
     * @param text   the contents of the barcode
     * @param points points in the barcode. May be null.
     * @param result Others.
     */
    public void onQRCodeRead(String text, PointF[] points, Result result) {
        // Only the first call sets the result and finishes; later calls, even with different text,
        // are ignored.
        if (!resultSent) {
            resultSent = true;
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", text);
            setResult(RESULT_OK, resultIntent);
            finish();
            AppUtils.overrideBackAnim(this);
        }
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Returns null while the activity is paused, because onPause clears the handler.
     */
    public Handler getScanHandler() {
        super.getMainHandler();
        return scanHandler;
    }

    public void handleDecode(Result result, Bundle bundle) {
        // Each decode resets the inactivity timer and plays the beep before the text is reported.
        inactivityTimer.onActivity();
        beepManager.playBeep();
        onQRCodeRead(result.getText(), null, result);
    }


    @OnClick({R.id.iv_left, R.id.iv_light, R.id.tv_album})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_light:
                toggleFlash();
                break;
            case R.id.tv_album:
                requestStoragePermission();
                break;
        }
    }


    /**
     * 开关闪光灯
     */
    public void toggleFlash() {
        // The system feature list is searched for the flash feature. Camera parameters are touched
        // only when it is present, and that needs an open camera in cameraManager.
        FeatureInfo[] features = getPackageManager().getSystemAvailableFeatures();        //查看该设备上的摄像头
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) // 判断设备是否支持闪光灯
            {
                Camera.Parameters params = cameraManager.getCamera().getParameters();
                // Torch mode switches off and any other mode switches to torch; for example, auto
                // flash goes straight to torch.
                if(params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)){
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                cameraManager.getCamera().setParameters(params);
            }
        }

    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (scanHandler != null) {
            // When the camera is closed and the handler is null, the restart request is silently
            // dropped.
            scanHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result carries the picked image under "drr". A cancel, a missing data intent
        // or an empty value leaves the scanner running unchanged.
        if (requestCode == this.albumRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                String pickedUri = data.getStringExtra("drr");
                if (!TextUtils.isEmpty(pickedUri)) {
                    DialogHelper.getInstance().showLoading(this);
                    DialogHelper.getInstance().setLoadingText("正在识别，请稍候");
                    // Decoding runs on a new thread behind the loading dialog, and its outcome is
                    // handled back on the UI thread.
                    new Thread(() -> {
                        String result = QrImageDecoder.decode(CaptureActivity.this, pickedUri);
                        runOnUiThread(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            DialogHelper.getInstance().dismissLoading();
                            // Decoded text is returned exactly like a camera scan. An empty result
                            // shows a toast and the scanner stays open.
                            if (!TextUtils.isEmpty(result)) {
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("result", result);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                                AppUtils.overrideBackAnim(this);
                            } else {
                                AppUtils.showShortToast(this, "未识别到二维码");
                            }
                        });
                    }).start();
                }
            }
        }
    }


    private void requestStoragePermission() {
        // Both storage permissions must be held; if either is missing, both are requested with the
        // album request code.
        if ((ContextCompat.checkSelfPermission(CaptureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(CaptureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(CaptureActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, albumRequestCode);
        } else {//有存储的权限
            openAlbum();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(CaptureActivity.this, SelectPhotoActivity.class);
        AppUtils.startActivityForResultSafe(this, intent, albumRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result, the write permission, decides. A denial or an empty result
        // array shows the explanation dialog whatever the request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == this.albumRequestCode) {
                openAlbum();
            }
        } else {
            AppUtils.showPermissionDialogWithMsg(this, getString(R.string.save_alum_permission));
        }
    }

}
