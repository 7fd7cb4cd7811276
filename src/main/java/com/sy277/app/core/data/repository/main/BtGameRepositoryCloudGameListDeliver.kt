/*
 * Turns one parsed cloud game list response into exactly two callback calls.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 主线程投递：成功→`onSuccess(data)`；非 ok → `onFailure(msg)`；随后 `onAfter()`
 */
internal fun deliverCloudGameList(resp: RR<List<GameInfoVo>?>, cb: OnCallback<List<GameInfoVo>?>) {
    // Only the exact state "ok" succeeds, and the data passed on may still be null.
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
