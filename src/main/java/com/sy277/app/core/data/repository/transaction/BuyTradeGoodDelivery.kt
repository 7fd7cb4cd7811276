/*
 * Turns a buy response into callback calls: onSuccess with its data when state is "ok", otherwise
 * onFailure with its msg.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * Passes the buy-trade-good response to the callback.
 */
class BuyTradeGoodDelivery(
    private val resp: RR<String?>?,
    private val cb: OnCallback<String>
) {

    fun deliver() {

        if (resp?.state == "ok") {

            cb.onSuccess(resp.data)

        } else {

            cb.onFailure(resp!!.msg)

        }

        // Reached after either branch, so completion follows success or failure.
        cb.onAfter()

    }

}
