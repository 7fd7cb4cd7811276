/*
 * Hands a response to the callback, calling onSuccess with data only when state is "ok", else
 * onFailure with msg, then onAfter.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.model.community.integral.IntegralMallListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverIntegralMall(resp: RR<IntegralMallListData?>, cb: OnCallback<IntegralMallListData>) {
    if (resp.state == "ok") cb.onSuccess(resp.data)
    else cb.onFailure(resp.msg)
    cb.onAfter()
}
