/*
 * Routes a game list response to the callback's success or failure handler, depending on whether
 * its state is "ok".
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 将微信游戏列表结果交给回调
 */
internal object WxGameListDeliver {

    fun deliver(resp: RR<WxGameDataVo>, cb: OnCallback<WxGameDataVo>) {
        if (resp.state == "ok") cb.onSuccess(resp.data)
        else cb.onFailure(resp.msg)
        // Runs after either branch, so completion is signalled on every delivery.
        cb.onAfter()
    }
}
