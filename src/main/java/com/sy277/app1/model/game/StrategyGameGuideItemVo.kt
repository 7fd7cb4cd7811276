/*
 * Serializable record of one game guide item's fields, extending JumpKt.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding tolerates absent keys.
 */
@Serializable
data class StrategyGameGuideItemVo(
    val begintime: Long = 0,
    val client_type: Int = 0,
    val endtime: String = "",
    val pic: String = "",
    val lb_sort: Int = 0
) : JumpKt()
