/*
 * Adapts AliPayCallBack so a subclass implements only onAliPaySuccess: onSuccess forwards to it,
 * and wait, cancel and failure do nothing.
 */
package com.sy277.app.core.inner;

import com.sy277.app.core.pay.alipay.AliPayCallBack;

/** An Alipay outcome where only success must be handled. */
public abstract class AbsAliPayCallback implements AliPayCallBack {

    public abstract void onAliPaySuccess();

    @Override
    public void onSuccess() {
        onAliPaySuccess();
    }

    @Override
    public void onWait() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(String resultStatus) {
    }
}
