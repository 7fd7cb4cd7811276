/*
 * Routes a parsed response to the callback: success with its data when the state is "ok",
 * otherwise failure with its message.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class GameAppointmentDeliver(private val resp: RR<GameAppointmentOpData>, private val cb: OnCallback<GameAppointmentOpData>) {
    fun deliver() {
        if ("ok" == resp.state) {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        // Called on both branches.
        cb.onAfter()
    }
}
