package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

/**
 * 预约代金券
 */
@Serializable
data class GameAppointmentOpBookCoupon(
    val id: String = "",
    val game_type: String = "",
    val gameid: String = "",
    val cdt: String = "",
    val pft: String = "",
    val coupon_name: String = "",
    val expiry_type: String = "",
    val expiry_begin: String = "",
    val expiry_end: String = "",
    val expiry_hours: String = "",
    val total_count: String = "",
    val get_count: String = "", // 已领取
    val used_count: String = "",//已使用
    val page_type: String = "",
    val sundry: String = "",
    val begintime: String = "",
    val endtime: String = "",
    val usable: String = "", // 是否可领
    val add_time: String = "",
    val aid: String = "",
    val is_del: String = "",
    val thecost: String = "", //代金卷满多少可用
)
