/*
 * Runs a scan loop between the main thread and a decode thread: frames are requested from
 * CameraManager toward the decode handler, read there by a MultiFormatReader limited to the mode's
 * formats, and the outcome is posted back here. A failure asks for another frame while decoding is
 * true; a success clears decoding and stops the loop until a restart_preview message arrives.
 * stopDecoding ends the loop, the preview and the thread, and purges results already queued.
 */
package app.media.common.qrcode.decode;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvenia.gk.R;
import com.melvenia.gk.qrcode.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.media.common.qrcode.camera.CameraManager;

/**
 * Runs the scanner's decoding on the main thread's side: it starts the preview, has each preview
 * frame read by zxing on a decode thread, within the scanner's crop rectangle, and hands the first
 * code found to {@link CaptureActivity#handleDecode}; a frame without a code asks for the next one.
 * The mode's bits choose what is read: {@link #BARCODE_MODE} one-dimensional barcodes,
 * {@link #QRCODE_MODE} QR codes.
 */
public class ScanHandler extends Handler {
    /**
     * The bits may be combined: BARCODE_MODE | QRCODE_MODE reads both kinds.
     */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;

    /**
     * Codes for messages to decodeHandler and back to this handler; the restart code comes from
     * the resource ids instead.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * While false, neither a failure nor requestFrame asks the camera for a frame.
     */
    private boolean decoding;

    public ScanHandler(CaptureActivity activity, CameraManager cameraManager, int mode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mode & BARCODE_MODE) != 0) {
            formats.addAll(Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        }
        if ((mode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Byte content in a code is read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread.start();
        // Messages on the decode thread go to decode, which returns true to mark them handled.
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        // The preview must be running first, because requestPreviewFrame ignores calls while not
        // previewing.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            // Cleared before handing over, so no further frame is requested until a restart.
            decoding = false;
            activity.handleDecode((Result) message.obj, Bundle.EMPTY);
        } else if (message.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    private void restartPreviewAndDecode() {
        decoding = true;
        requestFrame();
    }

    private void requestFrame() {
        if (decoding) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** On the decode thread: reads one NV21 frame (obj; arg1 × arg2, landscape). */
    private boolean decode(Message message) {
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        // The crop rectangle is measured on the portrait screen: turn the frame's luminance upright.
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Without a crop rect the whole upright frame is read, height wide and width tall.
        Rect crop = activity.getCropRect() != null ? activity.getCropRect() : new Rect(0, 0, height, width);
        Result result = null;
        try {
            // The data width is height and the data height is width, matching upright; the crop
            // has to lie inside that area.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    upright, height, width, crop.left, crop.top, crop.width(), crop.height(), false))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset clears the state decodeWithState keeps, before the next frame is read.
            reader.reset();
        }
        // Posts back to the main thread; obj is null on failure.
        Message.obtain(this, result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result).sendToTarget();
        return true;
    }

    /** Stops the preview and the decode thread; frames still on their way are dropped. */
    public void stopDecoding() {
        // Cleared first, so a failure handled after this point requests no frame.
        decoding = false;
        cameraManager.stopPreview();
        // quit drops decode messages still queued; join waits at most 500 ms for a decode already
        // running.
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        // Removes results a finished decode already posted, so handleDecode is not called after
        // stopping.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(R.id.restart_preview);
    }
}
