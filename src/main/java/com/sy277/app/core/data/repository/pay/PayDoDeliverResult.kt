/*
 * Passes data to onSuccess when state is "ok", otherwise msg to onFailure, then always calls
 * onAfter.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.response.api.RR

fun payDoDeliverResult(
    resp: RR<PayInfoData?>,
    cb: OnCallback<PayInfoData>,
) = with(resp) {
    if (state == "ok") {
        cb.onSuccess(data)
    } else {
        cb.onFailure(msg)
    }
    cb.onAfter()
}
