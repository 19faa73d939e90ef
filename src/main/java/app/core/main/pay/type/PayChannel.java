/*
 * Lists the payment methods the recharge screen can choose between.
 */
package app.core.main.pay.type;

/**
 * How the recharge screen pays: WeChat Pay (payChannel "2" on the server) or Alipay ("1").
 */
public enum PayChannel {
    WECHAT,
    ALIPAY
}
