package com.sy277.v31.vip

import kotlinx.serialization.Serializable

/**

 * 位置：com.sy277.v31.vip.GetDailyVo
 */
@Serializable
data class GetDailyVo(
    var list: List<GetDailyDateVo>? = null
)
