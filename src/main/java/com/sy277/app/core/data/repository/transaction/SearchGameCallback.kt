/*
 * Turns an already-fetched search response into callback calls: onSuccess with the data when state
 * is "ok", onFailure with the message otherwise, then onAfter.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class SearchGameCallback(
    private val resp: RR<List<GameInfoVo>>,
    private val cb: OnCallback<List<GameInfoVo>>
) {
    operator fun invoke() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
