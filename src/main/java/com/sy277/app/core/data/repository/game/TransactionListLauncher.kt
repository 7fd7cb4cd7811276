/*
 * Fetches and parses the trade list on the IO dispatcher via parseTransactionList, then hands the
 * RR to deliverTransactionList on the main dispatcher so the callbacks run on the main thread.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

// 在 IO 线程请求并解析,再切回主线程分发结果;过程中的异常交给 onFailure。
// @param callback 接收结果的 OnCallback
// @param map 请求参数
internal suspend fun transactionListLaunch(
    callback: OnCallback<List<TradeGoodInfoVo>>,
    map: TreeMap<String, Any>
) {
    try {
        val rr = withContext(Dispatchers.IO) { parseTransactionList(map) }
        withContext(Dispatchers.Main) { deliverTransactionList(rr, callback) }
    } catch (e: Exception) {
        // This path reports the exception message but never calls onAfter, and it runs in the
        // caller's context.
        callback.onFailure(e.localizedMessage)
    }
}
