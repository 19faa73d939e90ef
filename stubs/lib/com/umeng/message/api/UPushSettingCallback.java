package com.umeng.message.api;

/** Stand-in for the Umeng push SDK's enable/disable callback (push service not served; see PushAgent). */
public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String errorCode, String errorDesc);
}
