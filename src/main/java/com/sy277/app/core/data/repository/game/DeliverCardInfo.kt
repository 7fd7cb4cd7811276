/*
 * Hands a card-info response to the callback: the data on success when the state is "ok",
 * otherwise the message, and then onAfter.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverCardInfo(rr: RR<GetCardInfoBean?>, cb: OnCallback<GetCardInfoBean>) {
    if (rr.state == "ok") cb.onSuccess(rr.data)
    else cb.onFailure(rr.msg)
    cb.onAfter()
}
