package com.sy277.app.core.data.model.share

import kotlinx.serialization.Serializable

/**
 * 邀请统计信息
 */
@Serializable
data class InviteInfoKt(
    // 累计邀请人数
    val invite_count: Int = 0,
    // 累计消费50元及以上人数
    val pay_count_50: Int = 0
)
