/*
 * Passes a task-status response to the callback: onSuccess with data when state is "ok", otherwise
 * onFailure with msg, then onAfter either way.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.data.model.community.task.TaskStatusData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverTaskStatus(resp: RR<TaskStatusData?>, cb: OnCallback<TaskStatusData>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
