/*
 * Decoded cloud-game recommend payload whose properties take their JSON keys from SerialName
 * rather than from the Kotlin names.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloudGameDataVo(
    @SerialName("slider_list")
    val sliderList:List<BannerVo> = mutableListOf(),
    @SerialName("new_game_hot")
    val newGameHot: RecommendPage? = null,
    @SerialName("new_game_bk")
    val newGameBk: RecommendPage? = null,
    @SerialName("yun_table_plaque")
    val yunTablePlaque: CloudPlaque? = null,
    @SerialName("select_game_list")
    val selectGameList: List<GameInfoVo> = mutableListOf()
)
