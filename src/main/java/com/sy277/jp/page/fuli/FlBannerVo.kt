/*
 * Holds a banner payload decoded with kotlinx.serialization; every field has a default, so missing
 * JSON keys give zero or empty values.
 */
package com.sy277.jp.page.fuli

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys extend_endtime and pic_url map to camelCase fields, and the end time is decoded by
 * BigDecimalSerializer.
 */
@Serializable
data class FlBannerVo(
    //活动结束时间
    @SerialName("extend_endtime")
    @Serializable(with = BigDecimalSerializer::class)
    val extendEndtime: BigDecimal = BigDecimal.ZERO,
    val list: List<FlBannerItem> = emptyList(),
    val alias: String = "",
    val title: String = "",
    //图片地址
    @SerialName("pic_url")
    val picUrl: String = ""
)
