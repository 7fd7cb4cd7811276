/*
 * Holds two serializable lists of trade goods, each empty when missing from input.
 */
package com.sy277.app.core.data.model.transaction

import kotlinx.serialization.Serializable

@Serializable
data class TradeData(
    val recommend_list: List<TradeGoodInfoVo> = arrayListOf(),
    val list: List<TradeGoodInfoVo> = arrayListOf(),
)
