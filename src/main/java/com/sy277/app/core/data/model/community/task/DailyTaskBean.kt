package com.sy277.app.core.data.model.community.task

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode as empty or zero.
 */
@Serializable
data class DailyTaskBean(
    val description: String = "",
    val finished_count: Int = 0,
    val reward_integral: Int = 0,
    val task_count: Int = 0,
    val task_icon: String = "",
    val task_name: String = "",
    var task_status: Int = 0,
    val task_type: Int = 0,
    val tid: Int = 0
)

/** A row of the daily and the newcomer task lists. */
typealias TaskItemData = DailyTaskBean
