package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTransferGameMain(callback: OnCallback<Any?>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            fetchTransferGameMain(map)
        }

        withContext(Dispatchers.Main) {
            // Only state "ok" counts as success; onAfter follows either outcome on the main
            // thread.
            if (resp.state == "ok") {
                callback.onSuccess(resp.data)
            } else {
                callback.onFailure(resp.msg)
            }
            callback.onAfter()
        }
    } catch (e: Exception) {
        // onAfter is not called on this path.
        callback.onFailure(e.localizedMessage)
    }
}
