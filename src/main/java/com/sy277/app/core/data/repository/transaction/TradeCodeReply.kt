/*
 * Delivers a finished response on the main dispatcher: state "ok" sends data to onSuccess, any
 * other state sends msg to onFailure, and onAfter runs in both cases.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TradeCodeReply(
    private val resp: RR<*>,
    private val cb: OnCallback<Any?>
) {
    suspend fun run() = withContext(Dispatchers.Main) {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
