/*
 * Hands an RR response to the callback: success with data when state is "ok", otherwise failure
 * with msg, then onAfter in both cases.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import com.sy277.app.core.data.model.transaction.TradeData

internal fun notifyTradeGoodList(resp: RR<TradeData>, cb: OnCallback<Any?>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
