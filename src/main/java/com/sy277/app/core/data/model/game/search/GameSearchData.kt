/*
 * Carries a search result's optional jump entries, a list and a picture, plus two display title
 * strings.
 */
package com.sy277.app.core.data.model.game.search

import kotlinx.serialization.Serializable

/**
 * Fields have defaults, so input missing them decodes to null or empty strings.
 */
@Serializable
data class GameSearchData(
    val s_best: List<SearchJumpInfoVo>? = null,
    val s_best_pic: SearchJumpInfoVo? = null,
    val s_best_title: String = "",
    val s_best_title_show: String = ""
)
