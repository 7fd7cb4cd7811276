package com.sy277.app2.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps clientId, gameid and deviceType to snake_case wire keys.
 */
@Serializable
data class WsInitBean(
    val uid: Int,
    @SerialName("client_id") val clientId: String,
    val tgid: String,
    val appid: String,
    val platform: String = "277",
    @SerialName("game_id") val gameid: String = "",
    @SerialName("device_type") val deviceType: String = "android",
)
