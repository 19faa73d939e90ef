/*
 * Bridges a tap on a push notification into the app's start screen. Each intent the activity
 * receives, at creation and on reuse through onNewIntent, is handed to notifyClickHandler. Its
 * onMessage callback copies the message's type and notice id into an intent for WelcomeActivity,
 * starts it in a new task and closes this screen.
 */
package com.melvenia.gk.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.gk.R;
import com.melvenia.gk.main.activity.WelcomeActivity;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import app.media.AppUtils;

/**
 * @ClassName:MfrMessageActivity
 * @description: 推送消息中转页面
 */
public class MfrMessageActivity extends Activity {

    public final UmengNotifyClick notifyClickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {
            // The start and the finish are posted to the UI thread, so they run there whichever
            // thread delivers the callback.
            runOnUiThread(() -> {
                Intent intent = new Intent(MfrMessageActivity.this, WelcomeActivity.class);
                intent.putExtra("type", message.extra.get("type"));
                // The notice id travels under the key "id", the same key the other push paths use
                // for it.
                intent.putExtra("id", message.extra.get("noticeId"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.startActivitySafely(MfrMessageActivity.this, intent);
                MfrMessageActivity.this.finish();
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
        notifyClickHandler.onCreate(this,getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifyClickHandler.onCreate(this,intent);
    }
}
