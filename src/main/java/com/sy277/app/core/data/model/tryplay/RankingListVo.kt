package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

/**
 * 排行榜对象
 */
@Serializable
data class RankingListVo(
        /**追充排行榜数据*/
        val attach: List<RankingListData>? = null,
        /**等级排行榜数据*/
        val level: List<RankingListData>? = null,
) : java.io.Serializable
