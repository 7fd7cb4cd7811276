/*
 * Hands a finished favorite response to the callback: onSuccess with data when state is "ok",
 * otherwise onFailure with msg, then onAfter either way.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class FavoriteCallbackTask(
    private val resp: RR<String?>,
    private val callback: OnCallback<String>
) {

    fun run() {
        if (resp.state == "ok") {
            callback.onSuccess(resp.data)
        } else {
            callback.onFailure(resp.msg)
        }
        callback.onAfter()
    }
}
