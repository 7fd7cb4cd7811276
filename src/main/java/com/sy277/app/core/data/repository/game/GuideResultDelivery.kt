/*
 * On the main dispatcher, an "ok" state calls onSuccess with the data and any other state calls
 * onFailure with msg. onAfter then runs in both cases.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.game.GameGuideDetailVo
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 攻略结果回调交付器
 */
object GuideResultDelivery {
    suspend fun deliver(resp: RR<GameGuideDetailVo?>, cb: OnCallback<GameGuideDetailVo>) {
        withContext(Dispatchers.Main) {
            if (resp.state == "ok") {
                // data is nullable, so onSuccess can receive null.
                cb.onSuccess(resp.data)
            } else {
                cb.onFailure(resp.msg)
            }
            cb.onAfter()
        }
    }
}
