package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Plain stand-in for the Umeng push SDK's xiaomi vendor channel (a push service that no registry
 * serves): there is no vendor push service here, so registering does nothing.
 */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
