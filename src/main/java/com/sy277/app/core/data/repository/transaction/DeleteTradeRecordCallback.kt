/*
 * Turns a delete-trade-record response into callback calls: onSuccess with data when state is
 * "ok", otherwise onFailure with msg, and then onAfter.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class DeleteTradeRecordCallback(
    private val resp: RR<String?>,
    private val callback: OnCallback<Any?>
) {

    fun deliver() {
        if (resp.state == "ok") {
            callback.onSuccess(resp.data)
        } else {
            callback.onFailure(resp.msg)
        }
        callback.onAfter()
    }
}
