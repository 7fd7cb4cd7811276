/*
 * Serializable recharge slide record; kotlinx.serialization fills each missing field with an empty
 * string, and the class extends JumpKt.
 */
package com.sy277.app.core.data.model.pay

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class RechargeSlider(
    val client_type: String = "",
    //充值轮播图片
    val pic: String = "",
    val goods_id: String = "",
    val slider_id: String = "",
    val lb_sort: String = "",
    val begintime: String = "",
    val endtime: String = "",
) : JumpKt()
