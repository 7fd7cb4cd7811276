package com.sy277.app.core.data.model.community.task

import com.sy277.app.core.data.model.tryplay.TryGameItemVo
import kotlinx.serialization.Serializable

/**
 * 任务状态聚合数据
 */
@Serializable
data class TaskStatusData(
    val sign_status: Int = 0,
    val today_pay_status: Int = 0,
    val newbie_task_status: Int = 0,
    val center_illustration: TaskAppJumpInfoBean? = null,
    // 试玩游戏列表
    val trial_list: List<TryGameItemVo>? = null,
    val trial_count: Int = 0
)
