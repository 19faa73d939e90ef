package com.umeng.message;

/** Stand-in for the Umeng push SDK's UTrack, of which the alias callback is used (see PushAgent). */
public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
