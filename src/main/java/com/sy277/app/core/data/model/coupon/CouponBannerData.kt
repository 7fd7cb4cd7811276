package com.sy277.app.core.data.model.coupon

import com.sy277.app.core.data.model.jump.AdDataKt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 优惠券横幅数据
@Serializable
data class CouponBannerData(
    val alias: String = "",
    val title: String = "",
    @SerialName("pic_url")
    val picUrl: String = "",
    val list: List<AdDataKt> = ArrayList(),
    @SerialName("extend_endtime")
    val extendEndtime: Long = 0L,
)
