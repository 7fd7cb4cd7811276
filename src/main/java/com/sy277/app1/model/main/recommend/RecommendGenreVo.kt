/*
 * Serializable genre entry with background colour, id, name and sort value, all strings.
 */
package com.sy277.app1.model.main.recommend

import kotlinx.serialization.Serializable

@Serializable
class RecommendGenreVo {
    var bg_color: String = ""
    var genre_id: String = ""
    var genre_name: String = ""
    var lb_sort: String = ""
}
