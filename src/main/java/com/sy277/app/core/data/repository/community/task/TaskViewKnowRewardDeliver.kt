/*
 * Hands a fetched response to the callback, success data only when state is "ok", else its
 * message.
 */
package com.sy277.app.core.data.repository.community.task

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 领取知道任务奖励：分发响应
 */
class TaskViewKnowRewardDeliver(
    private val resp: RR<String?>,
    private val cb: OnCallback<String>
) {
    fun deliver() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // Runs after either branch, so each delivery ends with onAfter.
        cb.onAfter()
    }
}
