package com.sy277.app.core.data.model.community.comment

import com.sy277.app.core.data.model.community.CommunityInfoVo
import kotlinx.serialization.Serializable

/**
 * A reply to a comment; to_community_info is the user it answers, if any. reply_time is in
 * seconds.
 */
@Serializable
data class ReplyInfoVo(
    val rid: Int = 0,
    var cid: Int = 0,
    var uid: Int = 0,
    val touid: Int = 0,
    var content: String = "",
    val reply_time: Long = 0,
    var like_count: Int = 0,
    var me_like: Int = 0,
    var community_info: CommunityInfoVo? = null,
    val to_community_info: CommunityInfoVo? = null,
)
