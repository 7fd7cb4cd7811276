/*
 * Passes a coupon-list response to the callback, giving its data when state is "ok" and its
 * message otherwise.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

// 工具函数：处理UI结果回调
internal suspend fun deliverCouponListResult(resp: RR<CouponListData?>, cb: OnCallback<CouponListData>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    // Runs after either branch.
    cb.onAfter()
}
