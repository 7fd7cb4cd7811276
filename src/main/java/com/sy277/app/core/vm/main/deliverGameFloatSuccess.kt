/*
 * Passes the response data to onSuccess without checking state and without calling onAfter.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.mainpage.FloatItemDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverGameFloatSuccess(
    cb: OnCallback<FloatItemDataKt>,
    rr: RR<FloatItemDataKt>,
) {
    cb.onSuccess(rr.data)
}
