/*
 * Runs the fetch on the IO dispatcher, then delivers the result to the callback on Main.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 返利记录：请求跑在 IO，回调在主线程。 */
suspend fun loadRebateHistory(cb: OnCallback<Any?>, map: TreeMap<*, *>) {
    try {
        val rr = withContext(Dispatchers.IO) { fetchRebateHistory(map) }
        withContext(Dispatchers.Main) { deliverRebateHistory(rr, cb) }
    } catch (e: Exception) {
        // Exceptions from either context switch go to onFailure; this catch does not call onAfter.
        cb.onFailure(e.localizedMessage)
    }
}
