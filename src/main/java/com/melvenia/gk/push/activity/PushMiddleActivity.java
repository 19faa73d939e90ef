/*
 * Receives a notification tap while the app is running and rebroadcasts it inside the process.
 * onCreate builds a PushMsgBean from the intent's string extras and posts it on the default
 * EventBus for whatever screen is subscribed. It finishes on every path, so the activity never
 * stays on screen.
 */
package com.melvenia.gk.push.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melvenia.gk.bean.PushMsgBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName:PushMiddleActivity
 * @description: 通知栏跳转中间页面
 */
public class PushMiddleActivity extends FragmentActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a non-empty "type" extra nothing is posted and the screen just closes.
        if (getIntent()!=null&& !TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            final String type=getIntent().getStringExtra("type");
            if (TextUtils.isEmpty(type)){return;}
            PushMsgBean msgBean = new PushMsgBean();
            msgBean.setType(type);
            // Type "1" carries id, icon, url and title. Types "2" and "3" carry only content. Any
            // other type posts a bean holding just the type.
            switch (type) {
                case "1":
                    //通知
                    msgBean.setId(getIntent().getStringExtra("id"));
                    msgBean.setIcon(getIntent().getStringExtra("icon"));
                    msgBean.setUrl(getIntent().getStringExtra("url"));
                    msgBean.setTitle(getIntent().getStringExtra("title"));
                    break;
                case "2":
                case "3":
                    //推送、预警
                    msgBean.setContent(getIntent().getStringExtra("content"));
                    break;
                default:
                    break;
            }
            EventBus.getDefault().post(msgBean);

        }
        finish();
    }
}
