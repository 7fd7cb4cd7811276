/*
 * Fetches reward info on the IO dispatcher, then delivers it on Main. An exception escaping either
 * step is reported through onFailure with its localized message, and onAfter is not called in that
 * case.
 */
package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTransferRewardInfo(cb: OnCallback<Any?>, map: TreeMap<String, Any?>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            fetchTransferRewardInfo(map)
        }
        withContext(Dispatchers.Main) {
            deliverTransferRewardInfo(resp, cb)
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
