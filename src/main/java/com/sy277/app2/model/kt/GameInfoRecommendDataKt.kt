/*
 * Serializable wrapper for an optional GameInfoVo list, null when the field is absent.
 */
package com.sy277.app2.model.kt

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class GameInfoRecommendDataKt(
    val like_game_list_v2: List<GameInfoVo>? = null,
)
