/*
 * Passes an RR response to the callback: onSuccess with data when state is "ok", else onFailure
 * with msg, then onAfter.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import com.sy277.v21.data.ExtendData

internal suspend fun deliverExtendData(
    resp: RR<ExtendData?>,
    cb: OnCallback<ExtendData>
) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
