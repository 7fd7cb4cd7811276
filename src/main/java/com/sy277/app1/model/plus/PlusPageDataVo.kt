/*
 * Holds the plus page payload decoded with kotlinx.serialization; every field has a default, so a
 * missing key still decodes.
 */
package com.sy277.app1.model.plus

import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.jp.page.vip88.RateArr
import kotlinx.serialization.Serializable

/**
 * Three Int counts decode through SafeIntSerializer; a missing benefits_multiplier becomes 1.0f.
 */
@Serializable
data class PlusPageDataVo(
    val user_vip: PlusInfo? = null,
    val amount_arr: List<PlusCardInfo>? = null,
    val pay_sort: List<Int>? = null,
    @Serializable(with = SafeIntSerializer::class)
    val vip_count: Int = 0,
    val rate_arr: RateArr? = null,
    @Serializable(with = SafeIntSerializer::class)
    val get_ptb: Int = 0,
    @Serializable(with = SafeIntSerializer::class)
    val get_day_gift: Int = 0,
    val benefits_multiplier: Float? = 1.0f,
)
