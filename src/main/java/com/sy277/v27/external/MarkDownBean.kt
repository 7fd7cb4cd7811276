/*
 * Serializable holder for a single markdown content string.
 */
package com.sy277.v27.external

import kotlinx.serialization.Serializable

@Serializable
 data class MarkDownBean(
     val content: String
)
