package com.tencent.map.geolocation;

import android.location.Location;

/**
 * Plain stand-in for Tencent's location fix (see TencentLocationManager): the coordinates of an
 * Android location.
 */
public class TencentLocation {
    public Location location;

    public TencentLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
