/*
 * Turns a cancel response into callback calls: onSuccess with data when state is "ok", else
 * onFailure with msg, then onAfter.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * Passes the cancel-trade-goods response to the callback.
 */
class CancelTradeGoodsDelivery(
    private val resp: RR<String?>?,
    private val cb: OnCallback<String>
) {
    fun deliver() {

        if (resp?.state == "ok") {

            cb.onSuccess(resp.data)

        } else {

            cb.onFailure(resp!!.msg)

        }

        cb.onAfter()

    }
}
