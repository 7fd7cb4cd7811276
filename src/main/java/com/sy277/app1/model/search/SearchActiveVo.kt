/*
 * Holds one search result entry for kotlinx.serialization, where every field has a default so a
 * key missing from the input decodes to zero or empty.
 */
package com.sy277.app1.model.search

import kotlinx.serialization.Serializable

/**
 * Only value is declared var, so it alone can be reassigned after decoding.
 */
@Serializable
data class SearchActiveVo(
    val begintime: Long = 0,
    val endtime: Long = 0,
    val game_type: Int = 0,
    val gameid: Int = 0,
    val title: String = "",
    val title2: String = "",
    val typeid: Int = 0,
    val url: String = "",
    var value: String = "",
    val gamename: String = "",
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameicon: String = "",
    val genre_str: String = "",
    val genre_name: String = "",
    val has_coupon: Int = 0,
)
