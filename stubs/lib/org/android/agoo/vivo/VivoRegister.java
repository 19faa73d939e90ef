package org.android.agoo.vivo;

import android.content.Context;

/**
 * Plain stand-in for the Umeng push SDK's vivo vendor channel (a push service that no registry
 * serves): there is no vendor push service here, so registering does nothing.
 */
public class VivoRegister {
    public static void register(Context context) {
    }
}
