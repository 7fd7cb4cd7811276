/*
 * Carries optional community info and a list of answer invites, decoded through
 * kotlinx.serialization.
 */
package com.sy277.app.core.data.model.community.qa

import com.sy277.app.core.data.model.community.CommunityInfoVo
import kotlinx.serialization.Serializable

/**
 * The null defaults make both keys optional, so decoding still succeeds when either is absent.
 */
@Serializable
data class UserQaCanAnswerInfoData(
    val community_info: CommunityInfoVo? = null,
    val answer_invite_list: List<AnswerInviteInfoVo>? = null,
)
