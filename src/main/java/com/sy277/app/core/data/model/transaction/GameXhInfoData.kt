package com.sy277.app.core.data.model.transaction

import kotlinx.serialization.Serializable

/**
 * A sub-account of the user in a game, as the sell page chooses it: its id, login name, the name
 * shown for it and what was paid into it.
 */
@Serializable
data class GameXhInfoData(
    val id: Int = 0,
    val xh_username: String = "",
    val xh_showname: String = "",
    val xh_pay_total: String = "",
)
