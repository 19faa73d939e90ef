/*
 * Receives WeChat Pay results. The incoming intent, at creation or on reuse, goes to an IWXAPI
 * built with the app ID, which calls onResp. A pay response has its error code mapped to a
 * PayResultCode, which is posted in a PayResultEvent on the default EventBus before the activity
 * closes.
 */
package com.melvenia.gk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.gk.bean.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.main.pay.type.PayResultCode;
import app.core.common.pay.wechat.WechatConfig;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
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
        // Keeps getIntent matching the intent handled below when the running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type post nothing and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultCode status = PayResultCode.PAY_RESULT_CODE_SUCCESS;
            // Codes -1 and -3 both map to failure, so subscribers cannot tell them apart, while -2
            // is reported as a cancel.
            switch (resp.errCode) {
                case 0:// 成功
                    status = PayResultCode.PAY_RESULT_CODE_SUCCESS;
                    break;
                case -1:// 错误
                    status = PayResultCode.PAY_RESULT_CODE_FAIL;
                    break;
                case -2: // 取消
                    status = PayResultCode.PAY_RESULT_CODE_CANCEL;
                    break;
                case -3: // 失败
                    status = PayResultCode.PAY_RESULT_CODE_FAIL;
                    break;
            }
            final PayResultEvent event = new PayResultEvent();
            event.setStatus(status);
            EventBus.getDefault().post(event);
            finish();
        }
    }
}
