package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * The online-devices part of a game's detail page: its text (HTML) and whether accounts play
 * across devices (interflow).
 */
data class DetailOnlineVo(
    val text: String,
    val interflow: Boolean,
) {
    companion object {
        fun from(vo: GameInfoVo): DetailOnlineVo = DetailOnlineVo(vo.online_desc, vo.interflow == 1)
    }
}
