/*
 * Passes an RR to the callback, calling onSuccess with its data when state is "ok" and onFailure
 * with its message otherwise.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal class TradeGoodDetailDeliver(
    private val resp: RR<TradeGoodDetailInfoData?>,
    private val cb: OnCallback<TradeGoodDetailInfoData?>
) {
    suspend operator fun invoke() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // onAfter runs after either branch, so each delivery ends with it exactly once.
        cb.onAfter()
    }
}
