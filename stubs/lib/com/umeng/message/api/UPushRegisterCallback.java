package com.umeng.message.api;

/** Stand-in for the Umeng push SDK's register callback (push service not served; see PushAgent). */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
