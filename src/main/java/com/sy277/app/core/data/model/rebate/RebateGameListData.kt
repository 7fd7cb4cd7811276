/*
 * Serializable pair of RebateInfoData lists, my_rebate and rebate_gamelist, each defaulting to
 * empty.
 */
package com.sy277.app.core.data.model.rebate

import kotlinx.serialization.Serializable

@Serializable
data class RebateGameListData(
    val my_rebate: List<RebateInfoData> = emptyList(),
    val rebate_gamelist: List<RebateInfoData> = emptyList(),
)
