/*
 * Fetches the coupon list on the IO dispatcher, then delivers the result on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 工具函数：启动协程请求
internal suspend fun launchCouponListRequest(
    callback: OnCallback<CouponListData>,
    map: TreeMap<String, Any>,
) {
    try {
        val resp = withContext(Dispatchers.IO) { fetchCouponListResponse(map) }
        withContext(Dispatchers.Main) { deliverCouponListResult(resp, callback) }
    } catch (e: Exception) {
        // Only exceptions escaping either context switch land here; this handler calls onFailure
        // but not onAfter.
        callback.onFailure(e.localizedMessage)
    }
}
