/*
 * Runs the request on the IO dispatcher, then hands its result to deliverPaymentDaysPtb on the
 * Main dispatcher so the callbacks run on the main thread.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程请求、主线程分发结果；出现异常时回调 onFailure。 */
suspend fun paymentDaysPtbLaunch(map: TreeMap<String, Any>, cb: OnCallback<String>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            paymentDaysPtbRequest(map)
        }
        withContext(Dispatchers.Main) {
            deliverPaymentDaysPtb(rr, cb)
        }
    } catch (e: Exception) {
        // This path calls no onAfter; only deliverPaymentDaysPtb does.
        cb.onFailure(e.localizedMessage)
    }
}
