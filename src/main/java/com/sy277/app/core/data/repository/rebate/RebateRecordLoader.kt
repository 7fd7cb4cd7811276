/*
 * Runs the rebate-record request and parsing on the IO dispatcher, then hands the result to the
 * callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadRebateRecordList(cb: OnCallback<Any?>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            parseRebateRecordList(map)
        }
        withContext(Dispatchers.Main) {
            deliverRebateRecordList(resp, cb)
        }
    } catch (e: Exception) {
        // An exception here skips onAfter, because only deliverRebateRecordList calls it.
        cb.onFailure(e.localizedMessage)
    }
}
