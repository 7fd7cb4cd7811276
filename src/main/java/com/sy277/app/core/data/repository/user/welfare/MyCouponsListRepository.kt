package com.sy277.app.core.data.repository.user.welfare

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.welfare.MyCouponItem
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** The user's coupons, a page and a state (unused, used, expired) at a time. */
class MyCouponsListRepository : BaseRepository() {

    fun getMyCouponListData(page: Int, couponType: String, cb: OnCallback<List<MyCouponItem>>) {
        val map = TreeMap<String, String>()
        map["api"] = "my_coupon_list"
        map["type"] = couponType
        map["page"] = page.toString()
        map["pagecount"] = "12"
        launchWithParser(map, cb)
    }

    /** Redeems a coupon code for the user. */
    fun getCouponByCode(code: String, cb: OnCallback<String>) {
        val map = TreeMap<String, String>()
        map["api"] = "coupon_code_exchange"
        map["code"] = code
        launchWithParser(map, cb)
    }
}
