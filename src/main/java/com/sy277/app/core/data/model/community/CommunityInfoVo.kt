package com.sy277.app.core.data.model.community

import kotlinx.serialization.Serializable

/**
 * The author shown beside a comment, reply or question.
 */
@Serializable
data class CommunityInfoVo(
    var user_id: Int = 0,
    var user_nickname: String = "",
    var user_icon: String = "",
    val user_level: Int = 0,
    val vip_level: Int = 0,
)
