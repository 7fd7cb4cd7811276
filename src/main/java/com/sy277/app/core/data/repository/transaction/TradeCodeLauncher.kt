/*
 * Runs the trade-code request on the IO dispatcher and then hands the result to TradeCodeReply,
 * which delivers it on the main thread; an exception in either step goes to onFailure.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

internal class TradeCodeLauncher(private val cb: OnCallback<Any?>, private val map: TreeMap<String, Any?>) {

    suspend fun run() {
        try {
            val resp: RR<*> = withContext(Dispatchers.IO) { TradeCodeWorker(map).run() }
            TradeCodeReply(resp, cb).run()
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }
}
