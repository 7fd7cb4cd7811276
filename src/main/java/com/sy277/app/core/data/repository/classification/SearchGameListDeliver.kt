/*
 * Maps an RR onto the callback: state "ok" delivers data, anything else delivers msg, and onAfter
 * runs in both cases.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverSearchGameList(resp: RR<List<GameInfoVo>>, cb: OnCallback<List<GameInfoVo>>) {
    if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
    cb.onAfter()
}
