package com.sy277.app.core.data.model.rebate

import kotlinx.serialization.Serializable

/**
 * A game that pays rebates: max_rate is the highest rebate in percent, and apply_id the user's
 * pending application for it (0 when there is none).
 */
@Serializable
data class RebateInfoData(
    val gameid: Int = 0,
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameicon: String = "",
    val game_type: Int = 0,
    val max_rate: String = "",
    val apply_id: Int = 0,
)
