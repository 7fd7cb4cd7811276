/*
 * Passes data to onSuccess when state is "ok", otherwise msg to onFailure; onAfter runs either
 * way.
 */
package com.sy277.app.ui.pay

import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

fun deliverPayData(resp: RR<StoreDataBean?>, cb: OnCallback<StoreDataBean>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
