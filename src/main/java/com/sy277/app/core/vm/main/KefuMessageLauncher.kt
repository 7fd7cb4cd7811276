/*
 * Fetches customer-service message data with kefuRequest using the given map, then hands the raw
 * result and callback to deliverKefuMessage.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * 在 IO 线程请求客服消息数据，并在主线程回调结果；任何异常都通过 [cb] 的 onFailure 回报。
 */
class KefuMessageLauncher(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any?>,
) {
    suspend fun launch() {
        try {
            val rr = withContext(Dispatchers.IO) { kefuRequest(map) }
            withContext(Dispatchers.Main) { deliverKefuMessage(rr, cb) }
        } catch (e: Exception) {
            // This runs in the caller's coroutine context, not forced onto Main, and coroutine
            // cancellation also lands here as an Exception.
            cb.onFailure(e.localizedMessage)
        }
    }
}
