/*
 * Fetches and parses pay data on IO, then hands the RR to the callback on Main.
 */
package com.sy277.app.ui.pay

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.pay.StoreDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPayData(cb: OnCallback<StoreDataBean>, map: Map<String, Any?>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            parsePayData(map)
        }
        withContext(Dispatchers.Main) {
            deliverPayData(rr, cb)
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
