/*
 * Groups navigation entries with a game type; not marked serializable.
 */
package com.sy277.app.core.data.model.game

data class GameNavigationListVo(
    val data: List<GameNavigationVo> = ArrayList(),
    val gameType: Int = 0
)
