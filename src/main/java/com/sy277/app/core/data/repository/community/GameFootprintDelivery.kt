/*
 * Passes a finished response to the callback: the data on success when state is "ok", otherwise
 * msg as a failure, then onAfter in both cases.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal class GameFootprintDelivery(private val resp: RR<List<GameInfoVo>?>, private val cb: OnCallback<List<GameInfoVo>>) {
    fun deliver() {
        if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
        cb.onAfter()
    }
}
