/*
 * For any payload type T, passes data to onSuccess when state is "ok", else msg to onFailure, then
 * calls onAfter.
 */
package com.sy277.app.core.data

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun <T> deliverParsedResult(resp: RR<T>, cb: OnCallback<T>) {
    if ("ok" == resp.state) {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
