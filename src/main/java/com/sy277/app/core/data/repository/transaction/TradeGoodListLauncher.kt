/*
 * Runs the parse on the IO dispatcher and delivers its result on Main. An exception from either
 * step, including cancellation, goes to onFailure with its localized message, and onAfter is
 * skipped.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.inner.OnCallback

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchTradeGoodList(cb: OnCallback<Any?>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) { parseTradeGoodList(map) }
        withContext(Dispatchers.Main) { notifyTradeGoodList(resp, cb) }
    } catch (e: Exception) { cb.onFailure(e.localizedMessage) }
}
