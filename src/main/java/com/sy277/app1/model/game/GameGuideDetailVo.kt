/*
 * Serializable guide detail with a guide item and game info; either is null when missing.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class GameGuideDetailVo(
    val info: GameGuideItemVo? = null,
    val gameinfo: GameInfoVo? = null
)
