/*
 * Routes one parsed response to its callback, passing the data on an "ok" state and the message on
 * any other state.
 */
package com.sy277.app.core.data.repository.tryplay

import com.sy277.app.core.data.model.tryplay.TryGameItemKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 试玩游戏列表——回调。
 */
internal class TryGameListDeliver(
    private val resp: RR<List<TryGameItemKt>?>,
    private val cb: OnCallback<Any?>
) {
    fun run() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // Runs after both success and failure.
        cb.onAfter()
    }
}
