/*
 * Runs fetchTransferGameMain on the IO dispatcher and reports the result to the callback on the
 * main thread, calling onAfter after onSuccess or onFailure.
 */
package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTransferGameMain(callback: OnCallback<Any?>, map: TreeMap<String, Any>) {
    val resp = try {
        withContext(Dispatchers.IO) {
            fetchTransferGameMain(map)
        }
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stops here without invoking any callback.
        throw e
    } catch (e: Exception) {
        // onAfter also follows a failed request on the main thread.
        withContext(Dispatchers.Main) {
            callback.onFailure(e.localizedMessage)
            callback.onAfter()
        }
        return
    }

    withContext(Dispatchers.Main) {
        // Only state "ok" counts as success; error results from the fetch reach onFailure with
        // their msg.
        if (resp.state == "ok") {
            callback.onSuccess(resp.data)
        } else {
            callback.onFailure(resp.msg)
        }
        callback.onAfter()
    }
}
