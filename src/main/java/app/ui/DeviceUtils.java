/*
 * Static helpers that gather device facts: the first back- or front-facing camera index, the
 * largest camera picture size in units of ten thousand pixels, and processor text from
 * /proc/cpuinfo. They also give the screen diagonal in inches and whether the package manager
 * reports given sensor or screen features. getScreenInches caches its result and the pixel size in
 * static fields.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.litepal.LitePalApplication;

public class DeviceUtils {

    public static final int BACK_CAMERA_ID = 0;
    public static final int FRONT_CAMERA_ID = 1;
    /**
     * Sentinel returned by the camera lookups; getCameraMegapixels answers it with the 'none'
     * label.
     */
    public static final int NO_CAMERA_ID = 2;

    /**
     * Returns the first index whose facing is back, reusing one CameraInfo for every query;
     * getFrontCameraId does the same for front.
     */
    public static int getBackCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

                return i;
            }
        }
        return DeviceUtils.NO_CAMERA_ID;
    }

    public static int getFrontCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                return i;
            }
        }
        return DeviceUtils.NO_CAMERA_ID;
    }

    /**
     * Rounds half up to the given number of decimal places. The BigDecimal holds the double's
     * exact binary value, so a stored value just below a half rounds down; roundTo(5.47, 1) gives
     * 5.5.
     */
    public static double roundTo(double value, int places) {
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimal1 = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal1.doubleValue();

    }

    /**
     * Opens the camera, so it throws if another client holds it. Returns the 'none' label for
     * NO_CAMERA_ID or when no picture sizes are reported.
     */
    public static String getCameraMegapixels(int cameraId) {
        if (cameraId == NO_CAMERA_ID) {
            return "无";
        }

        Camera camera = Camera.open(cameraId);



        Camera.Parameters param = camera.getParameters();
        param.set("camera-id", 1);
        List<Camera.Size> pictureSizes = param.getSupportedPictureSizes();
        if (pictureSizes != null) {
            int[] widths = new int[pictureSizes.size()];
            int[] heights = new int[pictureSizes.size()];
            for (int i = 0; i < pictureSizes.size(); i++) {
                Camera.Size size = pictureSizes.get(i);
                int width = size.height;
                int height = size.width;

                widths[i] = width;
                heights[i] = height;
            }
            // The widest and tallest sides are taken independently, so the product may match no
            // real size. Maxima of 4000 and 3000 give 12,000,000, and the integer division yields
            // '1200' plus the unit. An empty size list makes maxValue throw.
            int maxPixels = maxValue(widths) *maxValue(heights);
            camera.release();
            return String.valueOf(maxPixels/10000) +" 万";
        } else {
            return "无";
        }
    }

    /**
     * Lines are joined without separators. An IOException ends reading silently and returns what
     * was collected, which is empty if the file failed to open.
     */
    public static String readCpuInfo() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                stringBuffer.append(text);
            }
            br.close();
        } catch (IOException ioException) {
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the name from the first line that matches 'Hardware', 'model name' or 'Processor:',
     * tested in that order on each line. Returns null if no line matches or reading fails.
     */
    public static String readHardwareName() {

        String result = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = "";
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
                    result = text.split(":")[1];
                    break;
                }
                if (text.contains("model name")) {
                    result = text.split(":")[1].replaceAll("\\s+", " ");
                    break;
                }
                if (text.contains("Processor:")) {
                    // Assumes the line starts with the ten characters of 'Processor:'. The name
                    // runs from index 10 to the next lowercase 'processor', or to the end of the
                    // line.
                    int end = text.indexOf("processor", 10);
                    result = end >= 0 ? text.substring(10, end) : text.substring(10);
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Needs at least one element, since the start value is read from index 0.
     */
    public static int maxValue(int[] ints) {
        int max = ints[0];
        for (int i=0;i<ints.length;i++) {
            if (max < ints[i]) {
                max = ints[i];
            }
        }
        return max;
    }

    /**
     * Each side's pixels divided by its dpi gives inches, then Pythagoras gives the diagonal. At
     * 1080 by 1920 pixels and 400 dpi, the sides are 2.7 and 4.8 inches, about 5.51 diagonal.
     */
    public static float computeScreenDiagonalInches(Context context) {
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int widthPx = context.getResources().getDisplayMetrics().widthPixels;
        int heightPx = context.getResources().getDisplayMetrics().heightPixels;

        float widthInches = widthPx / xdpi;
        float heightInches = heightPx / ydpi;

        float sumOfSquares = widthInches*widthInches + heightInches*heightInches;

        return (float) Math.sqrt(sumOfSquares);
    }




    public static double screenInches;
    public static int screenWidthPx;
    public static int screenHeightPx;


    public static double getScreenInches(Activity activity) {

        // Reused only when all three fields are nonzero, so a failed attempt leaves screenInches
        // at zero and the next call retries.
        if (screenInches != 0 && screenWidthPx != 0 && screenHeightPx != 0){
            return screenInches;
        }

        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // API 17 and up read the real size including system bars. API 14 to 16 call the raw
            // size getters by reflection, and older versions fall back to the metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                screenWidthPx = size.x;
                screenHeightPx = size.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method getRawHeight = Display.class.getMethod("getRawHeight");
                Method getRawWidth = Display.class.getMethod("getRawWidth");
                screenWidthPx = (Integer) getRawWidth.invoke(display);
                screenHeightPx = (Integer) getRawHeight.invoke(display);
            } else {
                screenWidthPx = dm.widthPixels;
                screenHeightPx = dm.heightPixels;
            }
            // At 1080 by 2340 pixels and 400 dpi, the sides are 2.7 and 5.85 inches. Their squares
            // are 7.29 and 34.22, the root is about 6.44, and 6.4 is stored.
            float x = (screenWidthPx / dm.xdpi) * (screenWidthPx / dm.xdpi);
            float y = (screenHeightPx / dm.ydpi) * (screenHeightPx / dm.ydpi);
            screenInches = DeviceUtils.roundTo(Math.sqrt(x + y), 1);
        }catch (Exception e) {
            e.printStackTrace();
    }


        return screenInches;

    }

    /**
     * Reads the LitePalApplication context, as do hasProximitySensor and hasGyroscope; the other
     * checks use the Context they are given.
     */
    public static boolean hasAccelerometer() {
        PackageManager pm = LitePalApplication.getContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    public static boolean hasCompass(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }

    public static boolean hasProximitySensor() {
        PackageManager pm = LitePalApplication.getContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
    }


    public static boolean hasPortraitAndLandscape(Context context) {

        boolean isOK;
        PackageManager pm = context.getPackageManager();
        isOK = pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT);
        isOK = isOK && pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
        return isOK;
    }
    public static boolean hasGyroscope() {
        PackageManager pm = LitePalApplication.getContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    public static boolean hasMultiTouch(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    public static boolean hasLightSensor(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
    }
}
