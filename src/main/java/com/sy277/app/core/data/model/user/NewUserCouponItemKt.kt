/*
 * Holds one new-user coupon record as an immutable value that kotlinx.serialization can encode and
 * decode, with fields for amount, timing, limits and usage conditions.
 */
package com.sy277.app.core.data.model.user

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding JSON that lacks a key yields zero or an empty string;
 * begintime is Long while endtime is Int.
 */
@Serializable
data class NewUserCouponItemKt(
    val amount: Int = 0,
    val begintime: Long = 0L,
    val cdt: Int = 0,
    val coupon_id: Int = 0,
    val coupon_name: String = "",
    val endtime: Int = 0,
    val expiry: String = "",
    val game_type: Int = 0,
    val gameid: Int = 0,
    val get_count: Int = 0,
    val goods_type: Int = 0,
    val integral: Int = 0,
    val range: String = "",
    val status: Int = 0,
    val total_count: Int = 0,
    val use_cdt: String = "",
    val use_cdt_2: String = "",
    val user_limit_count: Int = 0
)
