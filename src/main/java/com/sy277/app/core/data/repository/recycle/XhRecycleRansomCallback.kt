/*
 * Passes data to the callback when state is "ok", otherwise msg as a failure, then always calls
 * onAfter.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun xhRecycleRansomCallback(rr: RR<String?>, cb: OnCallback<Any?>) {
    if (rr.state == "ok") {
        cb.onSuccess(rr.data)
    } else {
        cb.onFailure(rr.msg)
    }

    cb.onAfter()
}
