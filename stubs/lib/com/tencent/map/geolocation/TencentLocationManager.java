package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for Tencent's location SDK (a device location service that no registry serves):
 * the privacy consent that MyApplication reports, and a single fix as SecondQuoteActivity asks for
 * it, read from Android's own LocationManager (its newest last known location).
 */
public class TencentLocationManager {
    public Context context;

    public TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    public static void setUserAgreePrivacy(boolean agree) {
    }

    /**
     * Answers the listener on the looper's thread with the newest last known location of the
     * network provider, and of GPS when the request allows it; a null location when there is none.
     */
    public void requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(() -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : request.allowGps ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER}) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
            }
            if (newest == null) {
                listener.onLocationChanged(null, 404, "no location");
            } else {
                listener.onLocationChanged(new TencentLocation(newest), 0, "");
            }
        });
    }
}
