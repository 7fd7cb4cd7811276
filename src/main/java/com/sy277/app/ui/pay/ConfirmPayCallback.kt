/*
 * Hands a confirm-pay response to the callback: onSuccess only for state "ok", onFailure with msg
 * otherwise, then onAfter every time.
 */
package com.sy277.app.ui.pay

import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverConfirmPay(resp: RR<PayInfoData?>, callback: OnCallback<PayInfoData>) {
    if ("ok" == resp.state) {
        callback.onSuccess(resp.data)
    } else {
        callback.onFailure(resp.msg)
    }
    callback.onAfter()
}
