/*
 * Serializable container for an optional coupon list whose entries may be null.
 */
package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

@Serializable
data class IntegralMallDataKt(
    val coupon_list: List<IntegralMallCouponKt?>? = null
)
