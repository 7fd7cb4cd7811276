/*
 * Holds one coupon record decoded with kotlinx.serialization, mapping snake_case keys such as
 * coupon_id and use_cdt_2 onto camelCase properties while the other keys keep their names.
 */
package com.sy277.app.core.data.model.coupon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, leaving empty strings, zero
 * counts and zero begintime and endtime.
 */
@Serializable
data class CouponData(
    @SerialName("coupon_id")
    val couponId: String = "",
    val gameid: String = "",
    @SerialName("game_type")
    val gameType: String = "",
    val amount: Int = 0,
    val cdt: Int = 0,
    @SerialName("use_cdt")
    val useCdt: String = "",
    @SerialName("use_cdt_2")
    val useCdt2: String = "",
    @SerialName("coupon_name")
    val couponName: String = "",
    @SerialName("total_count")
    val totalCount: Int = 0,
    @SerialName("get_count")
    val getCount: Int = 0,
    val expiry: String = "",
    val range: String = "",
    @SerialName("goods_type")
    val goodsType: Int = 0,
    val integral: Int = 0,
    @SerialName("user_limit_count")
    val userLimitCount: Int = 0,
    val status: Int = 0,
    val begintime: Long = 0L,
    val endtime: Long = 0L
)
