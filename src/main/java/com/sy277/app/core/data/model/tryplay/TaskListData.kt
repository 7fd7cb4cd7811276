/*
 * Plain record of ten fields that kotlinx.serialization can decode and that Java serialization can
 * also carry.
 */
package com.sy277.app.core.data.model.tryplay

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when any field is missing from the input.
 */
@Serializable
data class TaskListData(
    val max_v: Int = 0,
    val status: Int = 0,
    val task_got_num: Int = 0,
    val task_integral: Int = 0,
    val task_level: String = "",
    val task_stock: Int = 0,
    val task_type: Int = 0,
    val task_val: Int = 0,
    val tid: Int = 0,
    val ttid: Int = 0
) : java.io.Serializable
