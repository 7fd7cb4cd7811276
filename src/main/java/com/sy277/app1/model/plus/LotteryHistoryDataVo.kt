package com.sy277.app1.model.plus

import kotlinx.serialization.Serializable

/**
 * 积分大转盘 - 中奖记录
 */
@Serializable
data class LotteryHistoryDataVo(
    val id: Int = 0,
    val uid: Int = 0,
    val addtime: Long = 0,
    val integral: Int = 0,
    val reward_type: Int = 0,
    val remarks: String = ""
)
