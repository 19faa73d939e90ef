/*
 * Owns one Camera at a time: openDriver picks and configures it and binds the surface,
 * startPreview and stopPreview keep a previewing flag, and requestPreviewFrame arms a one-shot
 * callback that sends a single frame to a handler. Calls go open, start, request frames, stop,
 * then closeDriver, which stops the preview itself before releasing. The methods that touch the
 * camera synchronize on this manager, so lifecycle calls and frame requests from different threads
 * never interleave.
 */
package app.media.common.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera (the first camera when there is no back one), shows its preview on the
 * scanner's surface turned upright for the portrait screen, and hands preview frames on to the
 * decoder one at a time.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and sets its preview size and display; IOException when the device has no
     * camera or the surface can't take the preview, RuntimeException when the camera is in use.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            throw new IOException("No camera");
        }
        // Stays 0 when no camera faces back, so the first camera is used.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        // Camera.open throws a RuntimeException when the camera can't be opened; nothing is held
        // at that point.
        Camera opened = Camera.open(id);
        // Any failure while configuring releases the camera before rethrowing, so the device isn't
        // left locked and camera stays null.
        try {
            Camera.Parameters parameters = opened.getParameters();
            Camera.Size size = choosePreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            opened.setParameters(parameters);
            // The sensor gives landscape frames; turning the display 90 degrees shows them upright
            // on the portrait screen, while the frame data stays landscape.
            opened.setDisplayOrientation(90);
            opened.setPreviewDisplay(holder);
            // Read by requestPreviewFrame to label each frame's size.
            cameraResolution = new Point(size.width, size.height);
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e;
        }
        // Assigned last, so isOpen is true only for a fully configured camera.
        camera = opened;
    }

    /**
     * The largest supported preview size with no more pixels than the screen, else the smallest.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Multiplying as long keeps the product out of int overflow.
        long screenPixels = (long) metrics.widthPixels * metrics.heightPixels;
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // e.g. a 1080×2340 screen allows 2,527,200 pixels: 1920×1080 (2,073,600) fits and
            // beats 1280×720, while 2560×1440 (3,686,400) is skipped.
            if (pixels(size) <= screenPixels && (best == null || pixels(size) > pixels(best))) {
                best = size;
            }
            if (smallest == null || pixels(size) < pixels(smallest)) {
                smallest = size;
            }
        }
        // When every size is larger than the screen, the smallest one is used.
        return best != null ? best : smallest;
    }

    private static long pixels(Camera.Size size) {
        return (long) size.width * size.height;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears an armed frame request before stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what: obj is the NV21 data, arg1 and arg2
     * the frame's width and height.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // The resolution is read once, so the size sent with the frame is fixed when the
            // callback is armed.
            Point resolution = cameraResolution;
            // One-shot: each call yields at most one frame, so the consumer has to ask again for
            // the next.
            camera.setOneShotPreviewCallback((data, theCamera) ->
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget());
        }
    }

    /** The preview's size as the camera gives it: x the width, y the height (landscape). */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Camera getCamera() {
        return camera;
    }
}
