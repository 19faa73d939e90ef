/*
 * Plays a 150 ms beep through a ToneGenerator made on first use and kept until close; close
 * releases it, and a later playBeep makes a new one.
 */
package app.media.common.qrcode.camera;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The scanner's beep when a code is read: a short tone on the notification stream, so it follows
 * the phone's notification volume and stays quiet in silent mode.
 */
public class BeepManager {
    private static final int BEEP_MS = 150;

    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        // The activity's volume keys then adjust the notification stream.
        activity.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
    }

    public synchronized void playBeep() {
        if (toneGenerator == null) {
            // MAX_VOLUME is relative to the stream's own volume setting.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
