/*
 * Passes the data to onSuccess when the state is "ok", otherwise the message to onFailure, then
 * calls onAfter in both cases.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun xhRecycleDeleteCallback(resp: RR<String?>, cb: OnCallback<Any?>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
