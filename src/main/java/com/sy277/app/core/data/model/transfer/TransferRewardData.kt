package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

/**
 * A reward of a points transfer into a game: index_id names it in the apply actions, c1 is the
 * points it takes and reward_content what the player gets in the new game.
 */
@Serializable
data class TransferRewardData(
    val index_id: String = "",
    val c1: Int = 0,
    val reward_content: String = "",
)
