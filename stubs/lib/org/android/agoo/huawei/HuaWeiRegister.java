package org.android.agoo.huawei;

import android.app.Application;

/**
 * Plain stand-in for the Umeng push SDK's huawei vendor channel (a push service that no registry
 * serves): there is no vendor push service here, so registering does nothing.
 */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
