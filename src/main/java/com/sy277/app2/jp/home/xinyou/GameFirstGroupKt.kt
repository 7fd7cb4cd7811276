/*
 * Serializable group of nullable GameInfoVo entries plus a time_lable string; both are null when
 * absent.
 */
package com.sy277.app2.jp.home.xinyou

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class GameFirstGroupKt(
    val list: List<GameInfoVo?>? = null,
    val time_lable: String? = null
)
