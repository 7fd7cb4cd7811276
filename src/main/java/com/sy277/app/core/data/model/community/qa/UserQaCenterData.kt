package com.sy277.app.core.data.model.community.qa

import com.sy277.app.core.data.model.community.CommunityInfoVo
import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

/**
 * 问答中心
 * community_info 社区信息
 * more_answer_game_list 更多回答游戏列表
 * can_answer_game_list 可回答游戏应用游戏列表
 * user_answer_question_list 该用户回答的问答列表
 * user_question_list 该用户提的问题列表
 */
@Serializable
data class UserQaCenterData(
    val community_info: CommunityInfoVo?=null,
    val more_answer_game_list: Int=0,
    val can_answer_game_list: List<GameInfoVo>?=null,
    val user_answer_question_list: List<QaCenterQuestionVo>?=null,
    val user_question_list: List<QaCenterQuestionVo>?=null,
)
