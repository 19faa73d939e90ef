/*
 * Starts each manual check screen on its own, drives it by touches, timeouts, sensor events or
 * dialogs, and reads the result it returns through assertResult. The screens covered are the
 * colour test, the touch test with both outcomes, the compass, the gravity screen's back dialog,
 * and the gravity ball that rolls once its surface exists.
 */
package com.melvenia.gk.check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.melvenia.gk.R;
import com.melvenia.gk.view.GravityJumpingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** The four check screens, started for a result as the manual check starts them. */
@RunWith(RobolectricTestRunner.class)
public class CheckSubScreensTest {

    private static <T extends Activity> T start(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Every screen ends the same way: it finishes with RESULT_OK and puts its verdict in the
     * result extra.
     */
    private static void assertResult(Activity screen, String expected) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(expected, shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is 0; the event goes straight
        // to the view, bypassing the window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static ShadowSensorManager sensors() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void screenTestSwipesThroughSixColoursThenReturnsTheTappedVerdict() {
        CheckScreenActivity screen = start(CheckScreenActivity.class);
        View colour = screen.findViewById(R.id.lcd_color);
        View verdicts = screen.findViewById(R.id.screen_container);
        int[] colours = {R.color.deepRed, R.color.blue, R.color.green, R.color.deepGray, R.color.white, R.color.black};
        // For each of the six colours, the background must match and the verdict buttons must stay
        // hidden; a right-to-left drag from x 200 to x 20 moves on to the next colour.
        for (int id : colours) {
            assertEquals(screen.getColor(id), ((ColorDrawable) colour.getBackground()).getColor());
            assertEquals(View.GONE, verdicts.getVisibility());
            touch(colour, MotionEvent.ACTION_DOWN, 200, 100);
            touch(colour, MotionEvent.ACTION_UP, 20, 100);
        }
        // The verdict buttons appear only after the sixth swipe.
        assertEquals(View.VISIBLE, verdicts.getVisibility());

        screen.findViewById(R.id.btn_normal).performClick();
        assertResult(screen, "正常");
    }

    @Test
    public void touchTestLeftToRunOutReturnsTouchAbnormal() {
        CheckTouchActivity touch = start(CheckTouchActivity.class);
        View giveUp = touch.findViewById(R.id.iv_back);
        assertEquals(View.GONE, giveUp.getVisibility());
        // After 11 seconds the give-up button is visible, but the test is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, giveUp.getVisibility());
        assertFalse(touch.isFinishing());

        // 21 more seconds, 32 in all, let the test time out with 触摸异常.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertResult(touch, "触摸异常");
    }

    @Test
    public void touchTestWithTheWholeBorderTracedReturnsNormal() {
        CheckTouchActivity touch = start(CheckTouchActivity.class);
        View border = touch.findViewById(R.id.touch_border);
        // Points one pixel inside each edge keep the trace within the view's bounds.
        float right = border.getWidth() - 1;
        float bottom = border.getHeight() - 1;
        float[][] corners = {{1, 1}, {right, 1}, {right, bottom}, {1, bottom}, {1, 1}};
        touch(border, MotionEvent.ACTION_DOWN, 1, 1);
        for (int side = 0; side < 4; side++) {
            for (int step = 1; step <= 40; step++) {
                // Each side is cut into 40 moves by linear interpolation; for example, step 20 of
                // the top side lands at x = 1 + (right − 1) / 2, halfway along.
                float x = corners[side][0] + (corners[side + 1][0] - corners[side][0]) * step / 40;
                float y = corners[side][1] + (corners[side + 1][1] - corners[side][1]) * step / 40;
                touch(border, MotionEvent.ACTION_MOVE, x, y);
            }
            // The screen must not finish before the whole border is traced.
            assertFalse(touch.isFinishing());
        }
        touch(border, MotionEvent.ACTION_UP, 1, 1);

        // The verdict comes after a short delay, within 600 ms of the last touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertResult(touch, "正常");
    }

    @Test
    public void compassTurnsWithTheOrientationSensorAndReturnsAbnormal() {
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is added before the screen starts so that the screen finds it when it
        // registers.
        sensors().addSensor(orientation);
        CheckCompassActivity compass = start(CheckCompassActivity.class);

        sensors().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[] {90f, 0f, 0f}).build());
        // An azimuth of 90 degrees turns the compass view to −90, against the heading.
        assertEquals(-90f, compass.cvCompass.getRotation(), 0f);

        compass.findViewById(R.id.btn_abnormal).performClick();
        assertResult(compass, "异常");
    }

    @Test
    public void backOnTheGravityScreenForcesAChoiceAndReturnsIt() {
        CheckGravityActivity gravity = start(CheckGravityActivity.class);
        gravity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so back alone cannot leave the screen without a verdict.
        assertFalse(shadowOf(dialog).isCancelable());
        View decor = dialog.getWindow().getDecorView();
        assertTrue(withText(decor, "请选择重力感应是否正常") != null);
        assertFalse(gravity.isFinishing());

        withText(decor, "异常").performClick();
        assertResult(gravity, "异常");
    }

    @Test
    public void gravityBallRollsWithTheAccelerometerOnceTheSurfaceExists() throws InterruptedException {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(accelerometer);
        GravityJumpingView view = start(CheckGravityActivity.class).gvGravity;
        // Robolectric creates no real surface, so the test calls each surfaceCreated callback
        // itself to start the ball's thread.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        int startX = view.ballX;
        // the ball's thread registers for the accelerometer when it starts
        for (int i = 0; i < 100 && !sensors().hasListener(view.sensorListener); i++) {
            Thread.sleep(20);
        }
        sensors().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {5f, 0f, 9.8f}).build());
        // Waits again, up to 2 seconds, for the ball's thread to move the ball.
        for (int i = 0; i < 100 && view.ballX == startX; i++) {
            Thread.sleep(20);
        }
        view.surfaceDestroyed(view.getHolder());
        assertNotEquals(startX, view.ballX);
        // An x reading of 5 rolls the ball toward smaller x.
        assertTrue(view.ballX < startX);
    }
}
