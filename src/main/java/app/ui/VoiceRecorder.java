/*
 * Records microphone audio as AMR narrow-band in a 3GP file in the app's cache and plays that same
 * file back. Recording and playback share the one path, so each recording overwrites the last one
 * and playback always plays the newest. At most one recorder and one player are held at a time:
 * starting either first stops and frees the earlier one. Callers free them with stopRecord and
 * stopPlay(true).
 */
package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into one file in the app's cache and plays it back, for the
 * microphone and speaker checks.
 */
public class VoiceRecorder {
    /**
     * Fixed cache path that recording and playback both use.
     */
    private final File file;
    private MediaRecorder recorder;
    private MediaPlayer player;

    public VoiceRecorder(Context context) {
        file = new File(context.getCacheDir(), "voice_check.3gp");
    }

    /** Replaces any earlier recording. Throws when the microphone cannot be opened. */
    public void startRecord() throws IOException {
        // Stops and frees a running recorder first, so only one recorder holds the microphone.
        stopRecord();
        recorder = new MediaRecorder();
        try {
            // The setters run in the order MediaRecorder requires: source, format, encoder and
            // file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Frees the half-set-up recorder and leaves the field null before rethrowing, so a
            // later stopRecord returns at once.
            recorder.release();
            recorder = null;
            throw e;
        }
    }

    /** Does nothing when no recording runs; a recording that stops before any sound is dropped. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            file.delete();
        }
        recorder.release();
        recorder = null;
    }

    /** Plays the last recording; false when there is none or it cannot be played. */
    public boolean startPlay() {
        // Frees any earlier player, so the new one reads the file from its start.
        stopPlay(true);
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
            return true;
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            return false;
        }
    }

    public boolean isPlayFinished() {
        // True when no player exists, so after a failed startPlay or after stopPlay(true) playback
        // counts as finished.
        return player == null || !player.isPlaying();
    }

    /** Stops the playback; release also frees the player. */
    public void stopPlay(boolean release) {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        // With release false the stopped player is kept, and isPlayFinished reports it as
        // finished.
        if (release) {
            player.release();
            player = null;
        }
    }
}
