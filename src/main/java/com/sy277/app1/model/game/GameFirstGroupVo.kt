/*
 * Groups game info entries under one time label; the mutable fields default to an empty list and
 * label.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class GameFirstGroupVo(
    var list: List<GameInfoVo> = arrayListOf(),
    var time_lable: String = ""
)
