/*
 * Maps a parsed response onto the callback: onSuccess or onFailure by state, then onAfter.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverQaListResult(resp: RR<GameInfoVo>, cb: OnCallback<GameInfoVo>) {
    if ("ok" == resp.state) {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // Runs after either branch.
    cb.onAfter()
}
