/*
 * Holds the activity and callback for one Alipay payment. pay pulls the order number out of the
 * server's order string, hands it to the provider and maps the provider's answer through
 * PayResultCode.of.
 */
package app.core.main.pay.alipay;

import android.app.Activity;
import android.net.Uri;

import app.core.main.pay.type.PayResultCode;
import app.net.AppConfig;
import payment.PaymentProvider;

/**
 * Pays a recharge order with Alipay through the payment provider (stubs/lib PaymentProvider),
 * whose notice of a paid order goes to the API server's pay notice endpoint. The order string is
 * the server's (out_trade_no=…&total_amount=…); the result comes back to the callback on the main
 * thread.
 */
public class AliPay {
    public Activity activity;
    public PayCallback callback;

    public interface PayCallback {
        void onAliPayResult(PayResultCode payResultCode);
    }

    public AliPay(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(String orderStr) {
        // Prefixing "?" lets Uri read the order string as a query string, so
        // "out_trade_no=42&total_amount=9.9" yields "42"; a missing key yields null.
        String outTradeNo = Uri.parse("?" + orderStr).getQueryParameter("out_trade_no");
        PaymentProvider.pay(AppConfig.apiHost + "/ljh/api/pay/notify", outTradeNo,
                result -> callback.onAliPayResult(PayResultCode.of(result)));
    }
}
