package com.sy277.app.core.data

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverParsedResult(resp: RR, cb: OnCallback) {
    // Only the exact state "ok" counts as success; anything else reports msg.
    if ("ok" == resp.state) {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
