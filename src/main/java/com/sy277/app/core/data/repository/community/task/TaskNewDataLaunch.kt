/*
 * Runs the task-list request and parsing on the IO dispatcher, then switches to Main so
 * TaskNewDataCallback delivers the result.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.community.task.TaskItemData

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskNewDataLaunch(private val cb: OnCallback<List<TaskItemData>>, private val map: TreeMap<String, Any?>) {

    suspend fun run() {
        try {
            val rr = withContext(Dispatchers.IO) { TaskNewDataParse(map).run() }
            withContext(Dispatchers.Main) { TaskNewDataCallback(rr, cb).run() }
        } catch (e: Exception) {
            // Any exception from either step is reported here, in the caller's context rather than
            // on Main.
            cb.onFailure(e.localizedMessage)
        }
    }
}
