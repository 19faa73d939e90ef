/*
 * Checks CaptureActivity as a caller starts it for a result. Each test opens it from a plain
 * Activity and fires the preview surface's creation by hand. It then feeds the scanner a camera
 * preview frame, no camera at all, or a picture picked in SelectPhotoActivity, and reads the
 * result code and result intent the scanner sets before finishing. Whether a camera exists depends
 * only on ShadowCamera's camera list, which is cleared after each test. The album path runs
 * SelectPhotoActivity for real and hands its result back with receiveResult.
 */
package com.melvenia.gk.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.withText;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenia.gk.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.media.AppUtils;
import testsupport.Consent;
import testsupport.Pictures;
import testsupport.Screens;

/** The scanner as the app's scan buttons start it: a code in a camera frame, no camera, a code in an album picture. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * A bare activity built and set up by Robolectric, whose shadow records the scanner's start so
     * it can be shown as a screen.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    @Rule
    public final Consent consent = new Consent();
    @Rule
    public final Screens screens = new Screens();

    @After
    public void removeCameras() {
        // ShadowCamera keeps its camera list in static state, so a camera added by one test would
        // still exist in the next; the no-camera test depends on this clearing.
        ShadowCamera.clearCameraInfo();
    }

    /** Opens the scanner for a result and lets its preview surface appear. */
    private CaptureActivity openScanner() {
        // Request code 1; the result is read from the scanner's shadow rather than delivered to
        // caller.
        caller.startActivityForResult(new Intent(caller, CaptureActivity.class), 1);
        CaptureActivity scanner = screens.show(CaptureActivity.class, shadowOf(caller).getNextStartedActivity());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.sfvQrdecoder).getFakeSurfaceHolder();
        // Robolectric's fake holder never creates a surface by itself, so each registered callback
        // is told of one here. The list is copied first because a callback may add or remove
        // callbacks while it runs, which would break iteration over the live list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    @Test
    public void previewFrameHoldingAQrCodeReturnsItsText() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera with id 0.
        ShadowCamera.addCameraInfo(0, back);
        CaptureActivity scanner = openScanner();
        // No dialog yet: with a camera present, the scanner opens without an error.
        assertNull(ShadowDialog.getLatestDialog());

        // An NV21 frame as the camera gives it (landscape): white, with the code in its luminance.
        Point size = scanner.getCameraManager().getCameraResolution();
        // NV21 holds width * height luminance bytes followed by half as many chroma bytes; for a
        // 640x480 resolution that is 640 * 480 * 3 / 2 = 460,800 bytes.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // The code is a size.y square drawn into the left part of the luminance plane, where row y
        // starts at y * size.x. Dark modules become 0 on the (byte) 255 fill, and the chroma bytes
        // keep the fill.
        BitMatrix code = new QRCodeWriter().encode("https://x/?id=42", BarcodeFormat.QR_CODE, size.y, size.y);
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.y; x++) {
                if (code.get(x, y)) frame[y * size.x + x] = 0;
            }
        }
        // Hands the frame to the preview callback the scanner registered on the camera, as a real
        // camera delivering a frame would.
        shadowOf(scanner.getCameraManager().getCamera()).invokePreviewCallback(frame);

        // The decode completes asynchronously, so the test waits for the scanner to finish before
        // reading RESULT_OK and the text under result.
        idleUntil(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://x/?id=42", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void withoutACameraAnErrorClosesTheScanner() {
        CaptureActivity scanner = openScanner();
        // With no camera in ShadowCamera's list, the scanner shows an error dialog at once, and
        // its ok button closes the scanner.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), scanner.getString(R.string.ok)).performClick();
        assertTrue(scanner.isFinishing());
    }


    /** Taps the album button, picks the picture at position in SelectPhotoActivity, and hands its answer back. */
    private void pickInAlbum(CaptureActivity scanner, int position, int pictures) {
        scanner.findViewById(R.id.tv_album).performClick();
        // Idling lets the album button's posted work run, so the start for a result is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(scanner).getNextStartedActivityForResult();
        SelectPhotoActivity album = screens.show(SelectPhotoActivity.class, started.intent);
        GridView grid = album.findViewById(R.id.gv_photos);
        // pictures is how many items the album must list, which checks that every picture in the
        // provider is offered.
        assertEquals(pictures, grid.getCount());
        // performItemClick is given the view for that position, with the position also used as the
        // item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue(album.isFinishing());
        // The album's result code and intent go to the scanner's onActivityResult, as the system
        // would deliver them once the album closes.
        shadowOf(scanner).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void qrPictureChosenInTheAlbumReturnsItsText() throws Exception {
        // Both storage permissions are granted up front, so no permission request interrupts
        // reading the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Pictures as the MediaStore provider; the QR picture is added first and the
        // blank one second.
        Pictures pictures = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        pictures.add(AppUtils.createQrCode("abc", 200, 200));
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        pictures.add(blank);
        CaptureActivity scanner = openScanner();

        // The album lists the newest picture first, so position 0 is the blank one: the scanner
        // toasts that no code was found and stays open for another pick.
        pickInAlbum(scanner, 0, 2);
        idleUntil(() -> "未识别到二维码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(scanner.isFinishing());

        // Position 1 is the QR picture encoding abc; decoding it ends the scanner with RESULT_OK
        // and abc under result.
        pickInAlbum(scanner, 1, 2);
        idleUntil(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("abc", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
