package com.sy277.app.core.data.model.recycle

import kotlinx.serialization.Serializable

/**
 * A recycled sub-account: hs_gold_total gold was paid for it, rmb_total had been paid into it, and
 * can_ransom 1 means it may still be bought back. add_time is in seconds.
 */
@Serializable
data class XhRecycleRecordVo(
    val rid: String = "",
    val gameicon: String = "",
    val gamename_a: String = "",
    val xh_username: String = "",
    val xh_showname: String = "",
    val rmb_total: String = "",
    val hs_gold_total: String = "",
    val can_ransom: Int = 0,
    val add_time: Long = 0,
)
