/*
 * Fetches the user's coupon list and claims a coupon by ID. Each public method builds a sorted
 * parameter map, calls the shared API helper in a new IO coroutine, and reports the result through
 * the caller's callback. onBefore runs on the calling thread, then onSuccess or onFailure and
 * onAfter run on the main thread.
 */
package com.sy277.app.core.data.repository.coupon

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CouponRepository : BaseRepository() {

    // 1. 获取我的优惠券列表
    fun getCouponList(cb: OnCallback<CouponListData>) {
        val params = TreeMap<String, String>()
        // The "api" entry names the endpoint the helper calls.
        params["api"] = "couponlist_v2"

        cb.onBefore()
        // This scope is created per call and is not tied to any lifecycle, so the request keeps
        // running after the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resp = requestCouponList(params)
                withContext(Dispatchers.Main) {
                    // Only the state "ok" counts as success; any other state passes the server's
                    // msg to onFailure.
                    if (resp.state == "ok") {
                        cb.onSuccess(resp.data)
                    } else {
                        cb.onFailure(resp.msg)
                    }
                    cb.onAfter()
                }
            } catch (e: Exception) {
                cb.onFailure(e.localizedMessage)
            }
        }
    }

    // 2. 领取优惠券
    fun getCoupon(couponId: String, cb: OnCallback<String>) {
        val params = TreeMap<String, String>()
        params["api"] = "get_coupon"
        // The coupon ID is sent unchanged, so an empty ID still reaches the server.
        params["coupon_id"] = couponId

        cb.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resp = requestCoupon(params)
                withContext(Dispatchers.Main) {
                    if (resp.state == "ok") {
                        cb.onSuccess(resp.data)
                    } else {
                        cb.onFailure(resp.msg)
                    }
                    cb.onAfter()
                }
            } catch (e: Exception) {
                cb.onFailure(e.localizedMessage)
            }
        }
    }

    // 请求列表（解析、登录失效与实名校验由 JPApiHelper 统一处理）
    private suspend fun requestCouponList(params: TreeMap<String, String>): RR<CouponListData> {
        return JPApiHelper.apiCallWithSerialization<CouponListData>(params)
    }

    // 请求领取
    private suspend fun requestCoupon(params: TreeMap<String, String>): RR<String> {
        return JPApiHelper.apiCallWithSerialization<String>(params)
    }
}
