/*
 * Three payment outcomes shared by both channels, so the recharge screen handles them one way; of
 * converts the payment provider's own result into one of them.
 */
package app.core.main.pay.type;

import payment.PaymentProvider;

/**
 * The result of a payment, as WeChat (WXPayEntryActivity, PayResultEvent) and Alipay (AliPay's
 * callback) report it to the recharge screen.
 */
public enum PayResultCode {
    PAY_RESULT_CODE_SUCCESS,
    PAY_RESULT_CODE_FAIL,
    PAY_RESULT_CODE_CANCEL;

    /** The result code of the payment provider's answer. */
    public static PayResultCode of(PaymentProvider.Result result) {
        switch (result) {
            case PAID:
                return PAY_RESULT_CODE_SUCCESS;
            case FAILED:
                return PAY_RESULT_CODE_FAIL;
            // Every provider result other than PAID or FAILED counts as a cancel.
            default:
                return PAY_RESULT_CODE_CANCEL;
        }
    }
}
