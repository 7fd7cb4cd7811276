/*
 * Holds one game entry as a serializable value; every field defaults to an empty string or zero
 * when absent from decoded input.
 */
package com.sy277.app.core.data.model.community

import kotlinx.serialization.Serializable

@Serializable
data class GameTrackListBean(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameid: Int = 0,
    val gamename: String = "",
    val game_type: Int = 0,
    val game_client: String = "",
    val gameicon: String = ""
)
