/*
 * Routes a fetched result to the callback: onSuccess when state is "ok", otherwise onFailure with
 * msg, then always onAfter.
 */
package com.sy277.app1.core.view.plus

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.response.api.RR

internal fun deliverUserVipCenter(rr: RR<PlusPageDataVo?>, cb: OnCallback<PlusPageDataVo>) {
    if (rr.state == "ok") {
        cb.onSuccess(rr.data)
    } else {
        cb.onFailure(rr.msg)
    }
    cb.onAfter()
}
