/*
 * Routes a parsed result to the callback: onSuccess only when state is "ok", otherwise onFailure
 * with its msg.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.data.model.user.CurrencyDataKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal suspend fun UserRepository.deliverCurrencyResponse(rr: RR<List<CurrencyDataKt>?>, cb: OnCallback<List<CurrencyDataKt>?>) {
    if (rr.state == "ok") {
        cb.onSuccess(rr.data)
    } else {
        // 业务错误在这里被拦截
        cb.onFailure(rr.msg)
    }
    // Runs after both branches.
    cb.onAfter()
}
