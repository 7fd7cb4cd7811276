package com.sy277.app.core.data.model.game

import com.sy277.app2.model.kt.GameLabelKt
import kotlinx.serialization.Serializable

// 合集
@Serializable
data class GameCollectionData(
    val title: String = "",
    val pic: String = "",
    val labels: String = "",
    val description: String = "",
    val banner_pic: String = "",
    val game_type: Int = 0,
    val list: List<GameInfoVo> = ArrayList(),
    val max_rate: Int = 0,
    val game_summary: String = "",
    val first_label: GameLabelKt? = null
)
