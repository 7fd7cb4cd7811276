/*
 * Holds one community comment on a game as a kotlinx-serializable value, bundling the author's
 * community info, attached pictures, replies and counters, and derives its display status from the
 * reward points.
 */
package com.sy277.app.core.data.model.community.comment

import com.sy277.app.core.data.model.community.CommunityInfoVo
import kotlinx.serialization.Serializable

/**
 * The var fields can be changed after decoding. getHq_status returns 2 whenever reward_integral is
 * positive (reward_integral 5 with hq_status 1 gives 2); otherwise it returns the stored
 * hq_status.
 */
@Serializable
data class CommentInfoData(
    var isLast: Boolean = false,
    val gamename_a: String = "",
    val gamename_b: String = "",
    val cid: Int = 0,
    val uid: Int = 0,
    val content: String = "",
    val gameid: Int = 0,
    val gamename: String = "",
    val release_time: String = "",
    var like_count: Int = 0,
    var reply_count: Int = 0,
    val reward_integral: Int = 0,
    /*图片列表*/
    val pics: List<PicInfoVo>? = null,
    /*个人信息*/
    val community_info: CommunityInfoVo? = null,
    /*回复列表*/
    var reply_list: MutableList<ReplyInfoVo>? = null,
    var me_like: Int = 0,
    val view_count: Int = 0,
    val game_type: Int = 0,
    val gameicon: String = "",
    val genre_str: String = "",
    val verify_status: Int = 0,
    val fail_reason: String = "",
    val modify_count: Int = 0,
    private val hq_status: Int = 0,
) {
    /* 有奖励积分时固定返回 2 */
    fun getHq_status(): Int = if (reward_integral > 0) 2 else hq_status
}
