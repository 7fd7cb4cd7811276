/*
 * Holds VIP page data decoded by kotlinx.serialization; every field is nullable with a default, so
 * a missing key leaves null or 0.
 */
package com.sy277.v31.vip

import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.jp.page.vip88.RateArr
import kotlinx.serialization.Serializable

@Serializable
class VipPageDataVo {
    var vip_card_info: VipInfo? = null
    var amount_arr: List<PlusCardInfo>? = null
    var pay_sort: List<Int>? = null

    /**
     * Decoded with SafeIntSerializer, like get_reward and is_vip_card below.
     */
    @Serializable(with = SafeIntSerializer::class)
    var vip_count: Int? = 0
    var rate_arr: RateArr? = null

    @Serializable(with = SafeIntSerializer::class)
    var get_reward: Int? = 0

    @Serializable(with = SafeIntSerializer::class)
    var is_vip_card: Int? = 0
}
