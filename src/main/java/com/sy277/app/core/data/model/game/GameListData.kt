/*
 * Serializable wrapper for a list of GameInfoVo, empty when absent.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class GameListData(
    val list:List<GameInfoVo> = ArrayList()
)
