/*
 * Passes an RR result to the callback: state "ok" goes to onSuccess with data, which may be null,
 * and anything else to onFailure with msg, and onAfter follows either.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

class QaSolveNotify(
    private val resp: RR<String?>,
    private val cb: OnCallback<String>,
) {
    operator fun invoke() {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
