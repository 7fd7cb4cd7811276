package com.sy277.app.core.data.model.sdk

import kotlinx.serialization.Serializable

/**
 * What a game's SDK asks the app to open (the launcher's "json" extra): the action, the SDK's
 * logged-in user, and the game for a detail page.
 */
@Serializable
data class SdkAction(
    val action: String = "",
    val uid: Int = 0,
    val token: String? = null,
    val username: String? = null,
    val params: Params? = null,
) {
    @Serializable
    data class Params(val gameid: Int = 0, val game_type: Int = 0)
}
