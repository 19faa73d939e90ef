package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Plain stand-in for the Umeng push SDK's PushAgent (a push service that no registry serves):
 * there is no push server, so register reports a failure and no device token exists; enable
 * succeeds, and aliases are kept in this object and reported to their callbacks.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Set<String> aliases = new LinkedHashSet<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setPushCheck(boolean pushCheck) {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "no push service in this build");
    }

    public void onAppStart() {
    }

    public void enable(UPushSettingCallback callback) {
        callback.onSuccess();
    }

    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callback) {
        // Aliases live only in this object here, so a restart loses them; the SDK binds them on
        // its server.
        boolean added = aliases.add(type + ":" + alias);
        callback.onMessage(added, added ? "alias added" : "alias exists");
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = aliases.remove(type + ":" + alias);
        callback.onMessage(removed, removed ? "alias deleted" : "no such alias");
    }
}
