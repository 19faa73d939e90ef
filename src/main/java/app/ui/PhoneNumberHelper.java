/*
 * Reads the device IMEI from TelephonyManager, using getImei on Android O and later and
 * getDeviceId before that, and turns every failure into an empty string.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Phone identity read from the telephony service.
 */
public class PhoneNumberHelper {

    /** The device's IMEI, or "" when it cannot be read (no permission, no phone). */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
