/*
 * Hands an integral response to a callback: data to onSuccess when state is "ok", else msg to
 * onFailure, then onAfter in both cases.
 */
package com.sy277.app.core.data

import com.sy277.app.core.data.model.community.UserIntegralDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverIntegralResult(resp: RR<UserIntegralDataKt?>, cb: OnCallback<UserIntegralDataKt>) {
    if ("ok" == resp.state) {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
