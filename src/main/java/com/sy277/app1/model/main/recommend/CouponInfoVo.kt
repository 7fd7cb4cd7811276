/*
 * Holds one flat record of strings, ints and longs that kotlinx.serialization can encode and
 * decode.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing a field decodes to that default; status alone is
 * mutable and starts at -1.
 */
@Serializable
data class CouponInfoVo(
    val amount: String = "",
    val begintime: Long = 0L,
    val cdt: String = "",
    val coupon_id: Int = 0,
    val coupon_name: String = "",
    val endtime: Long = 0L,
    val expiry: String = "",
    val game_type: Int = 0,
    val gameid: Int = 0,
    val get_count: Int = 0,
    val goods_pic: String = "",
    val goods_type: Int = 0,
    val integral: Int = 0,
    val range: String = "",
    var status: Int = -1,
    val total_count: Int = 0,
    val use_cdt: String = "",
    val use_cdt_2: String = "",
    val user_limit_count: Int = 0
)
