/*
 * Serializable guide data with guide items and recommended strategy items; a missing list becomes
 * empty.
 */
package com.sy277.app1.model.game

import kotlinx.serialization.Serializable

@Serializable
data class GameGuideDataVo(
    val list: List<GameGuideItemVo> = arrayListOf(),
    val strategy_recommend: List<StrategyGameGuideItemVo> = arrayListOf()
)
