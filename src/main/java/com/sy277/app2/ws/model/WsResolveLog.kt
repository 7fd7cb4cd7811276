package com.sy277.app2.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WS 请求 payload，携带要处理的日志 ID（[logId]）。
 */
@Serializable
data class WsResolveLog(
    @SerialName("log_id") val logId: String,
)
