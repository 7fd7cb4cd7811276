/*
 * Serializable transfer summary: the point balance defaults to zero, and the apply-log and reward
 * lists stay null when absent.
 */
package com.sy277.app.core.data.model.transfer

import kotlinx.serialization.Serializable

@Serializable
data class TransferGameData(
    val user_points: Int =0,
    val apply_log:List<TransferGameListData>? = null,
    val transfer_reward_list:List<TransferGameListData>? = null
)
