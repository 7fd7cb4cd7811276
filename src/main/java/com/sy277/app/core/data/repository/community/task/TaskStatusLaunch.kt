/*
 * Runs the fetch on the IO dispatcher, then hands the result to the callback on the Main
 * dispatcher, so callback methods run there.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.community.task.TaskStatusData
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchTaskStatus(cb: OnCallback<TaskStatusData>, map: TreeMap<*, *>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            fetchTaskStatus(map)
        }
        withContext(Dispatchers.Main) {
            deliverTaskStatus(resp, cb)
        }
    } catch (e: Exception) {
        // An exception escaping either context reports only onFailure; onAfter is not called on
        // this path.
        cb.onFailure(e.localizedMessage)
    }
}
