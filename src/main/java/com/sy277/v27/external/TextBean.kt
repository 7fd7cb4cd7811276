package com.sy277.v27.external

import kotlinx.serialization.Serializable

/**
 * Serializable holder for the text of a plain-text robot message.
 */
@Serializable
data class TextBean(
    val content: String,
)
