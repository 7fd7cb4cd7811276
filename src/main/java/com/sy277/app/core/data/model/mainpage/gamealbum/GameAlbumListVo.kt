/*
 * Serializable album block with background, coloured title, game type, and game items that stay
 * null when absent.
 */
package com.sy277.app.core.data.model.mainpage.gamealbum

import kotlinx.serialization.Serializable

@Serializable
data class GameAlbumListVo(
    val background: String = "",
    val title: String = "",
    val title_color: String = "",
    val game_type: Int = 0,
    val game_items: List<GameAlbumItem>? = null,
)
