/*
 * Routes a parsed response to the callback: success only when state is exactly "ok", otherwise
 * failure with the response message.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import com.sy277.response.api.RR

class RecommendDataDelivery(
    private val resp: RR<RecommendDataVo1?>,
    private val callback: OnCallback<RecommendDataVo1?>,
) {
    fun deliver() {
        if (resp.state == "ok") callback.onSuccess(resp.data) else callback.onFailure(resp.msg)
        // Runs after either branch.
        callback.onAfter()
    }
}
