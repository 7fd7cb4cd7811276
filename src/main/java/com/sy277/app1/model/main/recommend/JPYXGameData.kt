/*
 * Holds the recommend-page payload decoded by kotlinx.serialization: banner slides, several game
 * lists, rotating notices and an optional new/hot block. Every property has a default, so keys
 * absent from the JSON decode to empty lists or null.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.mainpage.LunBoGongGao
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JPYXGameData(
    val slider_list: MutableList<BannerVo> = mutableListOf(), // banner
    val recommend_list: MutableList<GameInfoVo> = mutableListOf(),
    val game_manage_12345: MutableList<RecommendPage> = mutableListOf(),
    @SerialName(value = "select_game_list")
    val selectGameList: MutableList<GameInfoVo> = mutableListOf(), //精选好游
    @SerialName(value = "index-new-hot-tp")
    val indexNewHotTp: IndexNewHotTp? = null,
    val luobogonggao: MutableList<LunBoGongGao> = mutableListOf(), //轮播公告
    val play_list: MutableList<GameInfoVo> = mutableListOf(),

)
