/*
 * Pays a WeChat order by passing its out trade number to the payment provider. Instead of calling
 * back directly, it posts the mapped result on the default EventBus, the same way WeChat's own
 * results arrive.
 */
package app.core.main.pay.wechat;

import android.app.Activity;

import com.melvenia.gk.bean.PayInfoBean;
import com.melvenia.gk.bean.PayResultEvent;

import app.core.main.pay.type.PayResultCode;
import app.net.AppConfig;
import payment.PaymentProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays a recharge order with WeChat Pay through the payment provider (stubs/lib PaymentProvider),
 * whose notice of a paid order goes to the API server's pay notice endpoint. The result comes back
 * as WeChat's does, as a PayResultEvent on EventBus, on the main thread.
 */
public class WechatPay {
    public Activity activity;
    public String appId;

    public WechatPay(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void pay(PayInfoBean payInfo) {
        PaymentProvider.pay(AppConfig.apiHost + "/ljh/api/pay/notify", payInfo.getOutTradeNo(), result -> {
            PayResultEvent event = new PayResultEvent();
            event.setStatus(PayResultCode.of(result));
            // Only subscribers registered on the default bus at the moment of posting receive the
            // event.
            EventBus.getDefault().post(event);
        });
    }
}
