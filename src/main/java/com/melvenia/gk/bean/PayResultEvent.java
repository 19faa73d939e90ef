/*
 * Event wrapping a PayResultCode status, which stays null until setStatus is called.
 */
package com.melvenia.gk.bean;

import app.core.main.pay.type.PayResultCode;

public class PayResultEvent {
    public PayResultCode status;

    public PayResultCode getStatus() {
        return status;
    }

    public void setStatus(PayResultCode status) {
        this.status = status;
    }
}
