/*
 * Turns a finished RR response into callback calls: state "ok" sends data to onSuccess, any other
 * state sends msg to onFailure, and onAfter follows either way.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class GameListDeliver(
    private val resp: RR<GameListData?>,
    private val cb: OnCallback<GameListData?>
) {

    fun invoke() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
