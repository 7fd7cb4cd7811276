/*
 * Serializable description and amount strings, both defaulting to empty when absent.
 */
package com.sy277.app.core.data.model.game

import kotlinx.serialization.Serializable

@Serializable
data class GameFreeDes(
    val desc: String = "",
    val amount: String = ""
)
