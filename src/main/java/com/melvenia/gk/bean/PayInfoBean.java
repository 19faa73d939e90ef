/*
 * Carries four strings read only through getters: two order ids, the WeChat appid and the Alipay
 * order string. There are no setters, so the fields are filled by direct assignment.
 */
package com.melvenia.gk.bean;

/**
 * An unpaid recharge order (recharge/order/pay): its ids, the WeChat appid and the Alipay order string.
 */
public class PayInfoBean {

    public String outTradeNo;
    public String orderId;
    public String appid;
    public String alipayOrderStr;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppid() {
        return appid;
    }

    public String getAlipayOrderStr() {
        return alipayOrderStr;
    }
}
