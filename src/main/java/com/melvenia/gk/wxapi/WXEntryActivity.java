/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the incoming intent to an IWXAPI
 * built with the app ID, which calls back onReq or onResp. A login authorisation response becomes
 * a WxLoginEvent carrying its code, which is posted on the default EventBus for any subscriber
 * waiting for the login result.
 */
package com.melvenia.gk.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.gk.bean.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.core.common.pay.wechat.WechatConfig;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity implements
        IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent this reused instance has just
        // received.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendAuthResp = ((SendAuth.Resp) resp);
            WxLoginEvent loginEvent = new WxLoginEvent();
            loginEvent.setCode(sendAuthResp.code);
            EventBus.getDefault().post(loginEvent);
        }
        // The activity closes after every response, whether or not it is an authorisation.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
