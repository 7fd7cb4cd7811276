/*
 * Runs payDoGlodRaParse on the IO dispatcher, then passes its RR result and the callback to
 * payDoGlodRaDeliver on the main dispatcher.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun payDoGlodRaLaunchWithParser(cb: OnCallback<PayInfoData>, map: TreeMap<String, Any?>) {
    try {
        val response = withContext(Dispatchers.IO) {
            payDoGlodRaParse(map)
        }
        withContext(Dispatchers.Main) {
            payDoGlodRaDeliver(response, cb)
        }
    } catch (e: Exception) {
        // An exception thrown by either step, delivery included, reaches the callback as a failure
        // carrying its localized message.
        cb.onFailure(e.localizedMessage)
    }
}
