/*
 * Decodes a game list and its type code; an absent list stays null rather than empty, and an
 * absent game_type becomes 0.
 */
package com.sy277.app2.jp.home.xinyou

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BoutiqueGameListKt(
    val list: List<GameInfoVo>? = null,
    @SerialName("game_type")
    val game_type: Int = 0,
)
