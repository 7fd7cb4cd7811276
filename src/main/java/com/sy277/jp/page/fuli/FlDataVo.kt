/*
 * Describes one decoded JSON payload: a banner block, a menu-button block of the same type,
 * sign-in counters, an integral value and a list of sign items. Every field has a default, so a
 * missing key decodes to an empty object, zero or an empty list.
 */
package com.sy277.jp.page.fuli

import com.sy277.app2.model.jsons.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FlDataVo(
    val banner: FlBannerVo = FlBannerVo(),
    @SerialName("menu_btn")
    val menuBtn: FlBannerVo = FlBannerVo(),
    @SerialName("today_sign_total")
    @Serializable(with = BigDecimalSerializer::class)
    val todaySignTotal: BigDecimal = BigDecimal.ZERO,
    @SerialName("signed_days")
    @Serializable(with = com.sy277.app2.model.jsons.BigDecimalSerializer::class)
    val signedDays: BigDecimal = BigDecimal.ZERO,
    @SerialName("continued_days")
    @Serializable(with = com.sy277.app2.model.jsons.BigDecimalSerializer::class)
    val continuedDays: BigDecimal = BigDecimal.ZERO,
    @Serializable(with = com.sy277.app2.model.jsons.BigDecimalSerializer::class)
    val integral: BigDecimal = BigDecimal.ZERO,
    @SerialName("sign_list")
    val signList: List<FlSignItem> = listOf()
)
