/*
 * Serializable genre section holding an alias, a title and optional genre entries.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
class RecommendGenre {
    var alias: String = ""
    var title: String = ""
    var list: List<RecommendGenreVo>? = null
}
