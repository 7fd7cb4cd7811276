/*
 * Routes a parsed response: state "ok" sends data to onSuccess, any other state sends msg to
 * onFailure.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.TradePayDataData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 支付数据回调处理器
 */
internal class PayDataCallback(
    private val resp: RR<TradePayDataData?>,
    private val cb: OnCallback<Any?>
) {

    fun deliver() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // Runs after either branch, so onAfter fires once per delivery.
        cb.onAfter()
    }
}
