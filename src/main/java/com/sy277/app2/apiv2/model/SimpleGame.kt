/*
 * Holds one game's ID, type, three display names and icon, decoded by kotlinx.serialization from
 * snake_case JSON keys.
 */
package com.sy277.app2.apiv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing JSON key decodes to 0 or an empty string instead of
 * failing.
 */
@Serializable
data class SimpleGame (
    val gameid:Int = 0, //游戏ID
    @SerialName("game_type")
    val gameType:Int = 0,
    val gamename:String = "", //主显示名称
    @SerialName("gamename_a")
    val gamename1:String = "", //显示名称一
    @SerialName("gamename_b")
    val gamename2:String = "", //显示名称二
    val gameicon:String = "",
)
