/*
 * Maps a response to the callback: state "ok" sends data to onSuccess, any other state sends msg
 * to onFailure, and onAfter runs either way.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun notifyExchangeVipResult(
    rr: RR<String>,
    callBack: OnCallback<String>
) {
    if (rr.state == "ok") {
        callBack.onSuccess(rr.data)
    } else {
        callBack.onFailure(rr.msg)
    }
    callBack.onAfter()
}
