/*
 * Passes a fetched recycle-record response to the callback: onSuccess with its data when state is
 * ok, otherwise onFailure with its message, then always onAfter.
 */
package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.data.model.recycle.XhRecycleRecordListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal object XhRecycleRecordDeliverer {
    fun deliver(
        resp: RR<XhRecycleRecordListData?>,
        cb: OnCallback<Any?>
    ) {
        if (resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
