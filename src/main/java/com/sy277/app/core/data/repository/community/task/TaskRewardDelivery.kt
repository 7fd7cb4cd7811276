/*
 * Gives a finished task-reward response to the callback: its data when state is "ok", otherwise
 * its message, then always onAfter.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal class TaskRewardDelivery(
    private val resp: RR<String?>,
    private val cb: OnCallback<String>,
) {
    fun run() {
        if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
        cb.onAfter()
    }
}
