package com.melvenia.gk.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.AppUtils;
import testsupport.Screens;

/** The scanner as the app's scan buttons start it: a code in a camera frame, no camera, a code in an album picture. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    @Rule
    public final Screens screens = new Screens();

    @After
    public void clearCameras() {
        ShadowCamera.clearCameraInfo();
    }

    /** Opens the scanner for a result and lets its preview surface appear. */
    private CaptureActivity openScanner() {
        caller.startActivityForResult(new Intent(caller, CaptureActivity.class), 1);
        CaptureActivity scanner = screens.show(CaptureActivity.class, shadowOf(caller).getNextStartedActivity());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.sfvQrdecoder).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    @Test
    public void previewFrameHoldingAQrCodeReturnsItsText() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CaptureActivity scanner = openScanner();
        assertNull(ShadowDialog.getLatestDialog());

        // An NV21 frame as the camera gives it (landscape): white, with the code in its luminance.
        Point size = scanner.getCameraManager().getCameraResolution();
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("https://x/?id=42", BarcodeFormat.QR_CODE, size.y, size.y);
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.y; x++) {
                if (code.get(x, y)) frame[y * size.x + x] = 0;
            }
        }
        shadowOf(scanner.getCameraManager().getCamera()).invokePreviewCallback(frame);

        idleUntil(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://x/?id=42", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void withoutACameraAnErrorClosesTheScanner() {
        CaptureActivity scanner = openScanner();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), scanner.getString(R.string.ok)).performClick();
        assertTrue(scanner.isFinishing());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The device's pictures as MediaStore lists them: ids 1..count, newest (highest) first. */
    public static class Pictures extends ContentProvider {
        int count;

        /** Adds a PNG picture; its bytes are served under its content URI. */
        void add(Bitmap bitmap) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++count),
                    () -> new ByteArrayInputStream(png.toByteArray()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            for (int id = count; id > 0; id--) cursor.addRow(new Object[]{id});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the album button, picks the picture at position in SelectPhotoActivity, and hands its answer back. */
    private void pickInAlbum(CaptureActivity scanner, int position, int pictures) {
        scanner.findViewById(R.id.tv_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(scanner).getNextStartedActivityForResult();
        SelectPhotoActivity album = screens.show(SelectPhotoActivity.class, started.intent);
        GridView grid = album.findViewById(R.id.gv_photos);
        assertEquals(pictures, grid.getCount());
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        assertTrue(album.isFinishing());
        shadowOf(scanner).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void qrPictureChosenInTheAlbumReturnsItsText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Pictures pictures = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        pictures.add(AppUtils.createQrCode("abc", 200, 200));
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        pictures.add(blank);
        CaptureActivity scanner = openScanner();

        pickInAlbum(scanner, 0, 2);
        idleUntil(() -> "未识别到二维码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(scanner.isFinishing());

        pickInAlbum(scanner, 1, 2);
        idleUntil(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("abc", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
