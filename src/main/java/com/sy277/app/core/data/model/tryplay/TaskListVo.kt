/*
 * Holds three optional task lists: attach, level and pay.
 */
package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

/**
 * A list missing from decoded input stays null.
 */
@Serializable
data class TaskListVo(
    val attach: List<TaskListData>? = null,
    val level: List<TaskListData>? = null,
    val pay: List<TaskListData>? = null
): java.io.Serializable
