/*
 * Serializable lottery reward; absent keys decode as 0, or as empty for type.
 */
package com.sy277.app1.model.plus

import kotlinx.serialization.Serializable

@Serializable
data class LotteryRewardVo(
    val reward_id: Int = 0,
    val type: String = "",
    val amount: Int = 0,
    val coupon_id: Int = 0,
)
