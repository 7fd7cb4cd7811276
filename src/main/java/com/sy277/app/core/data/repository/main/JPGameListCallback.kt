/*
 * Hands a response result to a callback, choosing success or failure by its state.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.JPYXGameData
import com.sy277.response.api.RR

internal fun deliverJPGameList(rr: RR<JPYXGameData?>, cb: OnCallback<JPYXGameData?>) {
    if (rr.state == "ok") {
        cb.onSuccess(rr.data)
    } else {
        cb.onFailure(rr.msg)
    }
    // Runs after either outcome.
    cb.onAfter()
}
