/*
 * Holds one entry decoded from JSON by kotlinx.serialization. The numeric fields go through
 * BigDecimalSerializer, the snake_case keys map by SerialName, and each field has a default, so a
 * missing key decodes to zero or an empty string.
 */
package com.sy277.jp.page.fuli

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The integral field has no SerialName, so its JSON key is the property name; is_today and is_sign
 * are decoded as BigDecimal rather than Boolean.
 */
@Serializable
data class FlSignItem(
    @Serializable(with = BigDecimalSerializer::class)
    val integral:BigDecimal = BigDecimal.ZERO,
    @SerialName("is_today")
    @Serializable(with = BigDecimalSerializer::class)
    val isToday:BigDecimal = BigDecimal.ZERO,
    @SerialName("is_sign")
    @Serializable(with = BigDecimalSerializer::class)
    val isSign:BigDecimal = BigDecimal.ZERO,
    @SerialName("day_time")
    val dayTime:String = "",
)
