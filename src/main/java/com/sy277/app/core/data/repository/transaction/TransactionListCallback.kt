/*
 * Passes a finished list response to an OnCallback: onSuccess with the data when state is "ok",
 * otherwise onFailure with msg.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class TransactionListCallback(
    private val resp: RR<List<TradeGoodInfoVo>?>,
    private val cb: OnCallback<Any?>
) {
    fun deliver() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // onAfter runs after both the success and the failure branch.
        cb.onAfter()
    }
}
