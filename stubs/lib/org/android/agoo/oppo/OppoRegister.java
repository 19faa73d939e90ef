package org.android.agoo.oppo;

import android.content.Context;

/**
 * Plain stand-in for the Umeng push SDK's oppo vendor channel (a push service that no registry
 * serves): there is no vendor push service here, so registering does nothing.
 */
public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
