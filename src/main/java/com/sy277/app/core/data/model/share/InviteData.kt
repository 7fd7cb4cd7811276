package com.sy277.app.core.data.model.share

import kotlinx.serialization.Serializable

// ===================== 邀请数据模型 =====================

/**
 * 邀请数据容器
 */
@Serializable
data class InviteDataKt(
    // 邀请统计信息
    val invite_info: InviteInfoKt = InviteInfoKt(),
    // 分享链接
    val share_url: String = "",
    // 分享文案
    val share_intro: String = ""
)
