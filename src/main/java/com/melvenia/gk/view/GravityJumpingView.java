/*
 * Simulates a ball moved by accelerometer tilt and draws it on a SurfaceView from a background
 * thread. The constructors create the paint, look up the accelerometer and register this view as
 * the holder callback; surfaceCreated then fixes the bounds from the view size, centres the ball
 * and starts run on a new thread. run registers the sensor listener, whose callback stores the
 * latest x and y readings, and loops once per frame updating velocity and position, bouncing off
 * an inset border and drawing, until surfaceDestroyed clears running; after that it unregisters
 * the listener.
 */
package com.melvenia.gk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvenia.gk.R;

public class GravityJumpingView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    /**
     * Limits for the ball centre, each inset by border from its edge of the view.
     */
    public int minX, maxX;
    public int minY, maxY;
    public int border;
    public int ballX, ballY;
    /**
     * Latest accelerometer readings, written on the sensor callback and read on the simulation
     * thread.
     */
    public float accelX, accelY;
    public float velocityX, velocityY;
    public int width, height;
    public Paint paint;
    public SurfaceHolder holder;
    public Canvas canvas;
    /**
     * Set true by startSimulation and false by surfaceDestroyed; the loop tests it once per frame.
     */
    public boolean running;
    public SensorManager sensorManager;
    public Sensor sensor;

    public GravityJumpingView(Context context) {
        super(context);
        initSensors(context);
    }

    public GravityJumpingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSensors(context);
    }

    public GravityJumpingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSensors(context);
    }

    private void initSensors(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);

        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        holder = GravityJumpingView.this.getHolder();
        holder.addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startSimulation();
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        running = false;
    }

    private void startSimulation() {
        // constrain simulation to our display size to keep it simple
        running = true;
        width = getWidth();
        height = getHeight();
        // The border is a twentieth of the shorter side: a 1080 by 1920 view gives 54, so the ball
        // centre stays between 54 and 1026 horizontally.
        border = Math.min(width, height)/20;
        minX = border;
        maxX = width - border;
        minY = border;
        maxY = height - border;

        // start ball in center
        ballX = width / 2;
        ballY = height / 2;

        (new Thread(this)).start();
    }

    public SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor s, int accuracy) {
        }
        public void onSensorChanged(SensorEvent event) {
            // Android reports these axes in m/s² including gravity, with x pointing right and y
            // pointing up on the device.
            accelX = event.values[0];
            accelY = event.values[1];
        }
    };

    public void run() {
        // simulate as long as the surface is alive

        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        while (running) {
            // x is negated and y kept so that the ball rolls toward whichever edge is lowered: the
            // sensor reports the reaction to gravity, and screen y grows downward while the
            // sensor's y axis points up.
            velocityX -= accelX;
            velocityY += accelY;
            // The compound assignment casts back to int, dropping the fraction each frame: 540
            // plus a velocity of 2.7 gives 542.
            ballX += velocityX;
            ballY += velocityY;

            // border collisions
            if (ballX <= minX) {
                ballX = minX;
                // Each bounce reverses direction and keeps four fifths of the speed, so 10 becomes
                // -8.
                velocityX = -velocityX * 4 / 5;
            } else if (ballX >= maxX) {
                ballX = maxX;
                velocityX = -velocityX * 4 / 5;
            }

            if (ballY <= minY) {
                ballY = minY;
                velocityY = -velocityY * 4 / 5;
            } else if (ballY >= maxY) {
                ballY = maxY;
                velocityY = -velocityY * 4 / 5;
            }

            // display at 20fps
            try {
                // Exceptions from locking, drawing or posting are printed and the loop goes on to
                // the next frame.
                synchronized (holder) {
                    canvas = holder.lockCanvas();
                    drawBall();
                    holder.unlockCanvasAndPost(canvas);
                }
                // The 50 ms sleep caps the rate at 20 frames a second; physics advances one step
                // per frame, not per elapsed time.
                Thread.sleep(1000/20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only after running goes false, so the listener stays registered for the whole
        // simulation.
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void drawBall() {
        if (paint != null && canvas != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.WHITE);
            // Clears the frame to white and then outlines the view in black before the ball is
            // drawn.
            canvas.drawRect(0, 0, width, height, paint);

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ball, null);
            // The bitmap is centred on the ball position and then clamped to stay fully inside the
            // view: a 100-pixel ball at ballX 20 starts at x 0.
            int startX = ballX - bitmap.getWidth() / 2;
            int startY = ballY - bitmap.getHeight() / 2;
            if (startX < 0) {
                startX = 0;
            } else if (startX > getWidth() - bitmap.getWidth()) {
                startX = getWidth() - bitmap.getWidth();
            }

            if (startY < 0) {
                startY = 0;
            } else if (startY > getHeight() - bitmap.getHeight()) {
                startY = getHeight() - bitmap.getHeight();
            }
            canvas.drawBitmap(bitmap, startX, startY, paint);
        }
    }

}
