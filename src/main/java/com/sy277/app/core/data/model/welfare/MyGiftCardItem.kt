/*
 * Data holder for one gift card entry tied to a game, decoded with kotlinx.serialization.
 */
package com.sy277.app.core.data.model.welfare

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, leaving zero or an empty
 * string.
 */
@Serializable
data class MyGiftCardItem(
    val gameid: Int = 0,
    val gamename: String = "",
    val gamename_a: String = "",
    val gamename_b: String = "",
    val game_type: Int = 0,
    val gameicon: String = "",
    val genre_str: String = "",
    val cardname: String = "",
    val card: String = "",
    val gettime: String = ""
)
