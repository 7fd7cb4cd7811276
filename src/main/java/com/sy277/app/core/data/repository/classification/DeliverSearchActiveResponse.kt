/*
 * Forwards a response: only state "ok" calls onSuccess with data; any other calls onFailure with
 * msg.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.search.SearchActiveVo
import com.sy277.response.api.RR

/**
 * 按 state 分发响应到回调（在主线程执行）
 */
internal fun deliverSearchActiveResponse(
    resp: RR<List<SearchActiveVo>?>,
    cb: OnCallback<List<SearchActiveVo>>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // Runs after either branch.
    cb.onAfter()
}
