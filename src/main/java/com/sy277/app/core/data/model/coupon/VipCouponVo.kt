/*
 * Wraps a single CouponData in a mutable var, so vo can be reassigned after construction.
 */
package com.sy277.app.core.data.model.coupon

data class VipCouponVo(
    var vo: CouponData
)
