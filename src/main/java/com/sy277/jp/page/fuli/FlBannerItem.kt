/*
 * Holds one banner entry decoded from JSON with kotlinx.serialization, with its picture, title and
 * numeric fields on top of JumpKt.
 */
package com.sy277.jp.page.fuli

import com.sy277.app.core.kt.JumpKt
import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string or
 * BigDecimal.ZERO rather than failing. The snake_case keys map through SerialName. Note that
 * endtime stays text, while begintime goes through BigDecimalSerializer.
 */
@Serializable
data class FlBannerItem(
    val pic: String = "",
    val title: String = "",
    @Serializable(BigDecimalSerializer::class) val appid: BigDecimal = BigDecimal.ZERO,
    @Serializable(BigDecimalSerializer::class) val begintime: BigDecimal = BigDecimal.ZERO,
    @Serializable(BigDecimalSerializer::class) @SerialName("client_type") val clientType: BigDecimal = BigDecimal.ZERO,
    @Serializable(BigDecimalSerializer::class) @SerialName("lb_sort") val lbSort: BigDecimal = BigDecimal.ZERO,
    @Serializable(BigDecimalSerializer::class) @SerialName("id_value") val idValue: BigDecimal = BigDecimal.ZERO,
    val endtime: String = "",
) : JumpKt()
