/*
 * Models one chat message decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.sy277.app2.model.kt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults let keys missing from the JSON decode as empty strings or zero.
 */
@Serializable
data class ChatMessage(
    val content: String = "",
    @SerialName("from_avatar")
    val fromAvatar: String = "",
    @SerialName("from_name")
    val fromName: String = "",
    @SerialName("message_id")
    val messageId: String = "",
    @SerialName("message_seq")
    val messageSeq: Int = 0,
    val timestamp: Int = 0
)
