/*
 * Serializable payload that holds the user and client identifiers; the platform, game_id and
 * device_type fields have defaults.
 */
package com.sy277.app2.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * EncodeDefault makes the platform, game_id and device_type fields appear in the JSON output even
 * when they keep their default values.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class WsInitBean(
    val uid: Int,
    @SerialName("client_id") val clientId: String,
    val tgid: String,
    val appid: String,
    @EncodeDefault val platform: String = "277",
    @EncodeDefault @SerialName("game_id") val gameid: String = "",
    @EncodeDefault @SerialName("device_type") val deviceType: String = "android",
)
