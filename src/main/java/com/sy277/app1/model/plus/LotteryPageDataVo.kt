/*
 * Holds the lottery page data; every field has a default, so absent JSON keys still decode.
 */
package com.sy277.app1.model.plus

import kotlinx.serialization.Serializable

@Serializable
data class LotteryPageDataVo(
    val user_blance: UserBlance? = null,
    val lottery_pic: String = "",
    val record_list: MutableList<LotteryRecordVo>? = mutableListOf()
)
