package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.response.api.RR

// 在主线程分发结果,最后调用 onAfter。
// @param response 解析得到的 RR,state == "ok" 走 onSuccess,否则走 onFailure
// @param callback 接收结果的 OnCallback
internal suspend fun deliverTransactionList(
    response: RR<List<TradeGoodInfoVo>>,
    callback: OnCallback<List<TradeGoodInfoVo>>
) {
    if (response.state == "ok") {
        callback.onSuccess(response.data)
    } else {
        callback.onFailure(response.msg)
    }
    // Runs after either branch, but is skipped if onSuccess or onFailure throws.
    callback.onAfter()
}
