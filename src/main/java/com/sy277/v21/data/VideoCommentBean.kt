/*
 * Serializable comment text, defaulting to an empty string when absent.
 */
package com.sy277.v21.data

import kotlinx.serialization.Serializable

@Serializable
data class VideoCommentBean(
    val content: String = ""
)
