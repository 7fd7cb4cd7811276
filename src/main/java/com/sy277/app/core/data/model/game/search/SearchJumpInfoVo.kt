package com.sy277.app.core.data.model.game.search

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * @Description : 搜索的跳转信息
 */
@Serializable
data class SearchJumpInfoVo(
    val game_type: String = "",
    val client_type: String = "",
    val title: String = "",
    val t_type: Int = 0,
    val title2: String = "",
    var gameicon: String = "",
) : JumpKt()
