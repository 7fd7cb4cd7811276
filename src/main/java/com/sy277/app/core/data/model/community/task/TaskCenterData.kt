/*
 * Serializable task center state; every field has a default, so absent keys decode as null or
 * zero.
 */
package com.sy277.app.core.data.model.community.task

import kotlinx.serialization.Serializable

@Serializable
class TaskCenterData(
    val daily_task_reserver: DailyTaskBean? = null,
    val daily_task_status: Int = 0,
    val newbie_task_status: Int = 0,
    val sign_status: Int = 0,
    val trial_count: Int = 0,
)
