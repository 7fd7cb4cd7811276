/*
 * Fetches and parses the rebate list on the IO dispatcher, then delivers the result to the
 * callback on the main dispatcher.
 */
package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程请求并解析返利列表，再在主线程回调结果.
 *
 * @param callback 异步回调
 * @param params 请求参数
 */
suspend fun launchRebateListRequest(
    callback: OnCallback<List<RebateInfoData>>,
    params: TreeMap<String, Any?>,
) {
    try {
        val rr =
            withContext(Dispatchers.IO) { parseRebateListBody(params) }

        withContext(Dispatchers.Main) { deliverRebateListResult(rr, callback) }
    } catch (e: Exception) {
        // Reached if either withContext block throws; this path calls only onFailure, not onAfter.
        callback.onFailure(e.localizedMessage)
    }
}
