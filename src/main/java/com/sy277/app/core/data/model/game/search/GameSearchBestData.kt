/*
 * Holds two title strings decoded from the JSON keys s_best_title and s_best_title_show.
 */
package com.sy277.app.core.data.model.game.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to empty strings, so decoding still succeeds when either key is missing.
 */
@Serializable
data class GameSearchBestData(
    @SerialName("s_best_title")
    val title1: String = "",
    @SerialName("s_best_title_show")
    val title2: String = ""
)
