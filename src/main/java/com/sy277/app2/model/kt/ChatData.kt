package com.sy277.app2.model.kt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 游戏群数据
 */
@Serializable
data class ChatData(
    val exists: Boolean = false,
    @SerialName("game_id") val gameId: String = "",
    val group: ChatGroup = ChatGroup(),
    val messages: List<ChatMessage> = ArrayList()
)
