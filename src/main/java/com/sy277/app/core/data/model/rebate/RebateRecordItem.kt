package com.sy277.app.core.data.model.rebate

import kotlinx.serialization.Serializable

/**
 * 返利记录项模型
 */
@Serializable
data class RebateRecordItem(
    val apply_id: String = "",
    val xh_uid: String = "",
    val xh_showname: String = "",
    val gameid: Int = 0,
    val usable_total: String = "",
    val day_time: String = "",
    val gamename: String = "",
    val gamename_a: String = "",
    val gameicon: String = "",
    val game_type: Int = 0,
    val status: Int = 0
)
