/*
 * Carries a community user's profile summary and activity counts, decoded with
 * kotlinx.serialization from snake_case JSON keys mapped through SerialName.
 */
package com.sy277.app.core.data.model.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to 0 or an empty string instead of
 * failing.
 */
@Serializable
data class CommunityInfoData(
    val uid: Int = 0,
    @SerialName("user_nickname") val userNickname: String = "",
    @SerialName("user_icon") val userIcon: String = "",
    @SerialName("act_num") val actNum: String = "",
    @SerialName("user_level") val userLevel: Int = 0,
    @SerialName("vip_level") val vipLevel: Int = 0,
    @SerialName("comment_count") val commentCount: Int = 0,
    @SerialName("be_praised_count") val bePraisedCount: Int = 0,
    @SerialName("question_verify_count") val questionVerifyCount: Int = 0,
    @SerialName("answer_verify_count") val answerVerifyCount: Int = 0
)
