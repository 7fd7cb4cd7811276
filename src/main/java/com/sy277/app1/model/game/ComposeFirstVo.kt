package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * A row of the first-launch list: a day header when [title] is set, else the game [item].
 */
data class ComposeFirstVo(
    val title: String?,
    val item: GameInfoVo? = null
)
