/*
 * Routes a parsed appointment-list response to the callback: the data when state is "ok",
 * otherwise the message, then onAfter in both cases.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.game.GameAppointmentListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverAppointmentList(resp: RR<List<GameAppointmentListData>?>, cb: OnCallback<List<GameAppointmentListData>>) {
    if (resp.state == "ok") cb.onSuccess(resp.data)
    else cb.onFailure(resp.msg)
    cb.onAfter()
}
