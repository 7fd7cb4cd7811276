/*
 * Holds one coupon record as a kotlinx-serializable data class, with two checks that classify the
 * coupon by its rc_page_type value.
 */
package com.sy277.app.core.data.model.welfare

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a field is missing from the input.
 */
@Serializable
data class MyCouponItem(
    var gameid: Int = 0,
    var game_type: Int = 0,
    var rc_page_type: Int = 0,
    var amount: String = "",
    var use_cdt: String = "",
    var expiry: String = "",
    var coupon_name: String = "",
    var coupon_name_b: String = "",
    var coupon_name_2: String = "",
    var range: String = "",
    var range_2: String = "",
    var is_online: Int = 0,
    var status: Int = 0,
) {

    /**
     * True only when rc_page_type is exactly 10, so the default 0 gives false.
     */
    fun isDot1Coupon(): Boolean {
        return rc_page_type == 10
    }

    fun isFreeCoupon(): Boolean {
        return rc_page_type == 11
    }

    companion object {
        const val mTabUnUsed = 0
        const val mTabUsed = 1
        const val mTabPastDue = 2
    }
}
