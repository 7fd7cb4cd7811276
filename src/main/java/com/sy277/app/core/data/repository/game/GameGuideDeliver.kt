/*
 * Passes a parsed response to the callback, as success only when state equals "ok", and otherwise
 * as failure with its message.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.response.api.RR

/**
 * 业务结果分发
 */
internal fun gameGuideDeliver(
    parsed: RR<GameGuideDataVo?>,
    cb: OnCallback<GameGuideDataVo>
) {
    if (parsed.state == "ok") {
        cb.onSuccess(parsed.data)
    } else {
        cb.onFailure(parsed.msg)
    }
    // onAfter follows either branch.
    cb.onAfter()
}
