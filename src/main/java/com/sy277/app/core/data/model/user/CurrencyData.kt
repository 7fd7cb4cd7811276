/*
 * Serializable record of one currency transaction entry; every field has a zero or empty default,
 * so decoding succeeds when any key is missing.
 */
package com.sy277.app.core.data.model.user

import kotlinx.serialization.Serializable

@Serializable
data class CurrencyDataKt(
    // 流水时间
    val logtime: Long = 0,
    // 加平台币
    val jiapingtaibi: Float = 0f,
    // 交易类型
    val type: Int = 0,
    // 订单总额
    val order_total: Float = 0f,
    // 订单状态
    val togamestatus: Int = 0,
    // 备注
    val remark: String = "",
    val content: String = "",
)
