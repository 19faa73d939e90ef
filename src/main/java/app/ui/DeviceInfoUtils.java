/*
 * Reads total RAM and internal storage through system services and turns each byte count into
 * whole gigabytes with a G suffix. The two on/off checks report whether Wi-Fi and Bluetooth are
 * switched on, and give false when the device has no such service or adapter.
 */
package app.ui;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import org.litepal.LitePalApplication;

/**
 * Memory, storage and radio facts of this device, as text for check records ("8G").
 */
public class DeviceInfoUtils {
    /**
     * Binary gigabyte, kept as a double so each division stays fractional until it is rounded up.
     */
    private static final double GB = 1024d * 1024d * 1024d;

    /** Total RAM, rounded up to whole gigabytes. */
    public static String getRamSize() {
        ActivityManager manager = (ActivityManager) LitePalApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Example: 5.6 GiB of total memory rounds up to 6, giving "6G".
        return (long) Math.ceil(info.totalMem / GB) + "G";
    }

    /** Total internal storage, rounded up to the power of two that storage is sold in. */
    public static String getRomSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Example: 110.3 GiB rounds up to 111, and the loop doubles 1, 2, 4 and so on up to 128,
        // giving "128G". A zero byte count never enters the loop and gives "1G".
        long gigabytes = (long) Math.ceil(stat.getTotalBytes() / GB);
        long size = 1;
        while (size < gigabytes) {
            size *= 2;
        }
        return size + "G";
    }

    public static boolean isWifiEnabled() {
        WifiManager manager = (WifiManager) LitePalApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
