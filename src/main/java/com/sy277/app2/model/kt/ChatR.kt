/*
 * Envelope for a chat response, holding a status code, a message and an optional ChatData payload.
 */
package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

/**
 * Missing keys default to a failure result with null data.
 */
@Serializable
data class ChatR(
    val code: Int = 1,
    val message: String = "failure",
    val data: ChatData? = null
)
