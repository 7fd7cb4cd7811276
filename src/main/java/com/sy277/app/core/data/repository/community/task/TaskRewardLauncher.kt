/*
 * Runs the task-reward request on the IO dispatcher, then moves to the main dispatcher to pass the
 * result to the callback.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TaskRewardLauncher(
    private val map: TreeMap<String, Any?>,
    private val cb: OnCallback<String>,
) {
    suspend fun run() {
        try {
            val response = withContext(Dispatchers.IO) { TaskRewardRequest(map).run() }
            withContext(Dispatchers.Main) { TaskRewardDelivery(response, cb).run() }
        } catch (e: Exception) {
            // An exception from either the request or the delivery ends here, and its localized
            // message goes to onFailure.
            cb.onFailure(e.localizedMessage)
        }
    }
}
