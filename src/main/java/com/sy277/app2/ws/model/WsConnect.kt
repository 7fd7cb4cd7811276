/*
 * Holds a client id that parse reads from the client_id key; a null object or a null lookup gives
 * an empty string.
 */
package com.sy277.app2.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeString

data class WsConnect(
    @SerialName("client_id")
    val clientId: String,
) {
    companion object {
        fun parse(json: JsonObject?) = WsConnect(json?.safe("client_id")?.safeString("") ?: "")
    }
}
