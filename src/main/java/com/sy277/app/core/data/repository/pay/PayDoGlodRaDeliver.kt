/*
 * Hands a parsed pay reply to the callback: the data through onSuccess only when state is "ok",
 * the msg through onFailure otherwise.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun payDoGlodRaDeliver(resp: RR<PayInfoData?>, cb: OnCallback<PayInfoData>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // Runs after success and failure alike.
    cb.onAfter()
}
