package com.melvenia.gk.bean;

import app.client.core.pay.result.PayStatus;

/**
 * status stays null until setStatus is called.
 */
public class PayResultEvent {
    public PayStatus status;

    public PayStatus getStatus() {
        return status;
    }

    public void setStatus(PayStatus status) {
        this.status = status;
    }
}
