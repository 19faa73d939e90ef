package com.umeng.socialize;

/**
 * Plain stand-in for the Umeng share SDK's PlatformConfig (a share service that no registry
 * serves): the WeChat keys and file provider go nowhere.
 */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
