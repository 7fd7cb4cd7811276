/*
 * Serializable game label whose fields default to empty strings when absent from JSON.
 */
package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

@Serializable
data class GameLabelKt(
    val bgcolor: String = "",
    val label_name: String = ""
)
