/*
 * Holds a game id and game type decoded from JSON; each defaults to zero when its key is absent.
 */
package com.sy277.app.core.data.model.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageAdParamData(
    val gameid: Int = 0, // 游戏ID
    @SerialName("game_type")
    val gameType: Int = 0 // 游戏类型
)
