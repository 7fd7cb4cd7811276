/*
 * Runs the fetch on the IO dispatcher, then delivers the result to the callback on the main
 * dispatcher.
 */
package com.sy277.app1.core.view.plus

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchLotteryRecord(cb: OnCallback<List<LotteryHistoryDataVo>>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) { fetchLotteryRecord(map) }
        withContext(Dispatchers.Main) { deliverLotteryRecord(resp, cb) }
    } catch (e: Exception) {
        // Exceptions from either step, including ones thrown by the callback, reach onFailure in
        // the caller's context.
        cb.onFailure(e.localizedMessage)
    }
}
