/*
 * Sends a success result or its message to the callback by state, then always calls onAfter.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/** 主线程：把结果推给 UI */
fun deliverCommentLike(
    resp: RR<String?>,
    cb: OnCallback<String>,
) {
    if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
    cb.onAfter()
}
