package com.tencent.map.geolocation;

/**
 * Plain stand-in for Tencent's location listener (see TencentLocationManager): a fix, or a null
 * location with an error code and reason.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
