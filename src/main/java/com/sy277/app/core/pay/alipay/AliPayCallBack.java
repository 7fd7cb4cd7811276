package com.sy277.app.core.pay.alipay;

/** The outcome of an Alipay payment. */
public interface AliPayCallBack {
    void onSuccess();

    /** The payment is being confirmed. */
    void onWait();

    void onCancel();

    void onFailure(String resultStatus);
}
