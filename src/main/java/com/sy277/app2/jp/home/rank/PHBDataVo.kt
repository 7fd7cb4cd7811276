/*
 * Serializable model holding three ranking lists, each mapped from its own JSON key and falling
 * back to RankingNew() when that key is absent.
 */
package com.sy277.app2.jp.home.rank

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PHBDataVo(
    /** 新游榜单 */
    @SerialName("ranking_new")
    val rankingNew: RankingNew = RankingNew(),
    /** 福利榜单 */
    @SerialName("ranking_benefits")
    val rankingBenefits: RankingNew = RankingNew(),
    /** 复玩榜单 */
    @SerialName("ranking_rewan")
    val rankingRewan: RankingNew = RankingNew()
)
