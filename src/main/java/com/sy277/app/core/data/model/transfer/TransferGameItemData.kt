/*
 * Serializable per-game transfer data: points default to zero, while game info and reward entries
 * stay null when absent.
 */
package com.sy277.app.core.data.model.transfer

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class TransferGameItemData(
    val user_points: Int =0,
    val gameinfo:GameInfoVo? = null,
    val transfer_reward_list:List<TransferRewardData>? = null
)
