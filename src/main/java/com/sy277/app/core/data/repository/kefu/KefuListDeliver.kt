/*
 * Routes a response to the callback, passing data on state "ok" and otherwise its message as
 * failure, then calls onAfter either way.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.model.kefu.KefuPersionListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun kefuListDeliver(
    rr: RR<List<KefuPersionListData>?>,
    callback: OnCallback<List<KefuPersionListData>>
) {
    if (rr.state == "ok") callback.onSuccess(rr.data) else callback.onFailure(rr.msg)
    callback.onAfter()
}
