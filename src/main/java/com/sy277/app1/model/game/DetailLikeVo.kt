package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The games like this one (gameinfo_recommend) shown on a game's detail page.
 */
data class DetailLikeVo(
    val list: MutableList<GameInfoVo>,
)
