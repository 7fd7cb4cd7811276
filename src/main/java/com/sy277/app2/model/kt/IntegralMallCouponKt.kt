/*
 * Serializable coupon record whose two Int fields decode through SafeIntSerializer and default to
 * 0 when their JSON keys are absent.
 */
package com.sy277.app2.model.kt

import com.sy277.app2.model.jsons.SafeIntSerializer
import kotlinx.serialization.Serializable

@Serializable
data class IntegralMallCouponKt(
    @Serializable(with = SafeIntSerializer::class)
    val game_type: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val amount: Int = 0,
)
