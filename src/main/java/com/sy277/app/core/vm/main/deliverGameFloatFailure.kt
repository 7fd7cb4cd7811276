/*
 * Forwards only the response message to the callback's onFailure; onAfter is not called here.
 */
package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.mainpage.FloatItemDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverGameFloatFailure(
    cb: OnCallback<FloatItemDataKt>,
    rr: RR<FloatItemDataKt>,
) {
    cb.onFailure(rr.msg)
}
