/*
 * Runs the request and parse on the IO dispatcher, then delivers the result on the main
 * dispatcher.
 */
package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程请求并解析转游记录列表，再切回主线程回调结果；出现异常时回调 onFailure。
 */
internal suspend fun fetchTransferList(
    cb: OnCallback<Any?>,
    map: TreeMap<String, Any>
) {
    try {
        val resp = withContext(Dispatchers.IO) { parseTransferList(map) }
        withContext(Dispatchers.Main) { deliverTransferList(resp, cb) }
    } catch (e: CancellationException) {
        // Rethrown so cancellation still propagates instead of being reported as a failure.
        throw e
    } catch (e: Exception) {
        // Runs on the caller's dispatcher, and onAfter is not called on this path.
        cb.onFailure(e.localizedMessage)
    }
}
