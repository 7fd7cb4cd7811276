/*
 * Hands an RR envelope to the callback: state "ok" sends data to onSuccess, any other state sends
 * msg to onFailure, and onAfter runs either way.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.response.api.RR

fun UserRepository.exchangeListCallback(
    resp: RR<List<ExchangeItemDataVo>>,
    callback: OnCallback<List<ExchangeItemDataVo>?>
) {
    if (resp.state == "ok") {
        callback.onSuccess(resp.data)
    } else {
        callback.onFailure(resp.msg)
    }
    callback.onAfter()
}
