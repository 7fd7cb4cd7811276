package com.sy277.app.core.data.model.coupon

/**
 * The heading row of a coupon list section: 1 limited-time coupons, 2 member offers, 3 points
 * exchange, 4 weekly and 5 monthly member coupons.
 */
data class CouponTitleVo(val type: Int)

/** The notes row at the end of the member coupon list. */
data class PlusTipsVo(val type: Int)
