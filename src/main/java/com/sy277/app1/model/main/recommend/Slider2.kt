/*
 * Describes one slider entry as plain string fields, all empty by default, and inherits its jump
 * data from JumpKt.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization decode input that lacks these fields.
 */
@Serializable
data class Slider2(
    var slider_id: String = "",
    var pic: String = "",
    var title: String = "",
    var game_type: String = "",
    var client_type: String = "",
    var lb_sort: String = "",
    var begintime: String = "",
    var endtime: String = "",
    var appid: String = "",
) : JumpKt()
