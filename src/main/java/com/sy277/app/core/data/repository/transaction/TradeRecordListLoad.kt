/*
 * Fetches trade records on the IO dispatcher, then hands the result to the deliver step on the
 * main thread.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

suspend fun tradeRecordListLoad(cb: OnCallback<List<TradeGoodInfoVo>>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) { tradeRecordListParse(map) }
        withContext(Dispatchers.Main) { tradeRecordListDeliver(resp, cb) }
    } catch (e: Exception) {
        // An exception from either step, including one thrown inside a callback, lands here on the
        // caller's dispatcher, and onAfter is skipped.
        cb.onFailure(e.localizedMessage)
    }
}
