/*
 * Hands a finished task-list response to the callback: onSuccess with the data when state is "ok",
 * otherwise onFailure with the message, then onAfter in both cases.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.data.model.community.task.TaskItemData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class TaskNewDataCallback(private val resp: RR<List<TaskItemData>>, private val cb: OnCallback<List<TaskItemData>>) {

    fun run() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
