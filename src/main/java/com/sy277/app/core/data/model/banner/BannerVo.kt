/*
 * Serializable banner entry in which every field has a default, so JSON lacking a key still
 * decodes, to an empty string or null.
 */
package com.sy277.app.core.data.model.banner

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class BannerVo(
    var game_type: String = "",
    val lb_sort:String="" ,
    var gameinfo: GameInfoVo? = null,
    var pic: String = "",
    var type: String = "" ,
) : JumpKt()
