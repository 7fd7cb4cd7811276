/*
 * Hands a recycle list response to a callback: state "ok" sends data to onSuccess, any other state
 * sends msg to onFailure.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.data.model.recycle.XhGameRecycleListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverRecycleXhList(resp: RR<XhGameRecycleListData>, cb: OnCallback<Any?>) {
    when (resp.state) {
        "ok" -> cb.onSuccess(resp.data)
        else -> cb.onFailure(resp.msg)
    }
    // Runs after either branch.
    cb.onAfter()
}
