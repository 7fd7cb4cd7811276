/*
 * Holds two optional lists when deserializing: game info records and XhGameRecycleVo records.
 */
package com.sy277.app.core.data.model.recycle

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

/**
 * A missing key decodes as a null list, not an empty one.
 */
@Serializable
data class XhGameRecycleListData(
    val game_list: List<GameInfoVo>? = null,
    val game_xh_list: List<XhGameRecycleVo>? = null
)
