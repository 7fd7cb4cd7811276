/*
 * Holds one game entry's fields as a data class that kotlinx.serialization can decode.
 */
package com.sy277.app1.model.search

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode as empty strings or zero.
 */
@Serializable
data class SearchServerVo(
    val game_summary: String = "",
    val game_type: Int = 0,
    val gameicon: String = "",
    val gameid: Int = 0,
    val gamename: String = "",
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameshort: String = "",
    val genre_str: String = "",
    val max_rate: Int = 0,
    val offline: Int = 0,
    val server_begintime: Long = 0,
    var value: String = ""
)
