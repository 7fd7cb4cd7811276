package com.sy277.app1.model.me

import kotlinx.serialization.Serializable

//Entity 优惠券数量信息
@Serializable
data class CouponNumInfo(
    //优惠券数量
    val count_v: String = "0"
)
