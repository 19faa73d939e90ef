package com.tencent.map.geolocation;

/**
 * Plain stand-in for Tencent's location request (see TencentLocationManager). Android's last known
 * locations have no level, cache, mode or indoor setting: only allowGps changes what
 * TencentLocationManager reads.
 */
public class TencentLocationRequest {
    public boolean allowGps;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    public TencentLocationRequest setLocMode(int locMode) {
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        return this;
    }
}
