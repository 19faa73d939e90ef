package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Stand-in for the Umeng push SDK's vendor-channel click helper (push service not served; see
 * PushAgent): reads the tapped message from the intent's extra "body" (the message JSON, see
 * UMessage) and hands it to onMessage; an intent without a readable message is ignored.
 */
public abstract class UmengNotifyClick {

    public abstract void onMessage(UMessage message);

    public void onCreate(Activity activity, Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) return;
        UMessage message;
        try {
            message = new UMessage(new JSONObject(body));
        } catch (Exception e) {
            return;
        }
        onMessage(message);
    }
}
