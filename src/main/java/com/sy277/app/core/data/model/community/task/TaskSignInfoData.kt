/*
 * Holds a user's check-in task summary, decoded from JSON by kotlinx.serialization.
 */
package com.sy277.app.core.data.model.community.task

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the payload decode as 0 or null instead of
 * failing.
 */
@Serializable
data class TaskSignInfoData(
    val continued_days: Int = 0,    //连续签到天数
    val got_integral: Int = 0,      //累计签到积分
    val integral: Int = 0,          //当前积分总数
    val sign_integral: Int = 0,     //今日签到积分奖励
    val signed_days: Int = 0,       //累计签到天数
    val today_sign_total: Int = 0,  //今日签到总数
    val sign_list: List<SignListBean>? = null,  //签到列表
    val sign_illustration: TaskAppJumpInfoBean? = null  //签到说明
)
