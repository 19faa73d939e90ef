package com.tencent.map.geolocation;

/**
 * Plain stand-in for Tencent's location SDK (not served by any registry); here only the privacy
 * consent that MyApplication reports: there is no location service behind it.
 */
public class TencentLocationManager {
    public static void setUserAgreePrivacy(boolean agree) {
    }
}
