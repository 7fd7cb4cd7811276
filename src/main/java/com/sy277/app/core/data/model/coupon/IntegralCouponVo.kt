/*
 * Holds one CouponData in a var, so the wrapped coupon can be replaced in place.
 */
package com.sy277.app.core.data.model.coupon

data class IntegralCouponVo(
    var vo: CouponData
)
