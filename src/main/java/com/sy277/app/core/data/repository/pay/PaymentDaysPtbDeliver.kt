/*
 * Sends data to onSuccess only when state is "ok", otherwise msg to onFailure; onAfter runs either
 * way.
 */
package com.sy277.app.core.data.repository.pay

import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/** 把 RR 分发到回调，随后执行 onAfter。 */
fun deliverPaymentDaysPtb(rr: RR<String?>, cb: OnCallback<String>) {
    if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(rr.msg)
    cb.onAfter()
}
