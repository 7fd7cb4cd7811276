/*
 * Hands a response to the callback: its data on state "ok", otherwise its message, then onAfter in
 * both cases.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.response.api.RR

/** 分发请求结果，调用回调 */
fun deliverFirstOnline(
    resp: RR<List<GameFirstGroupVo>>,
    cb: OnCallback<List<GameFirstGroupVo>>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
