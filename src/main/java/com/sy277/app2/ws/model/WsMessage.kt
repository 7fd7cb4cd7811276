/*
 * Holds the value and message strings that are read from a JSON object.
 */
package com.sy277.app2.ws.model

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeString

data class WsMessage(
    val value: String,
    val message: String
) {
    companion object {

        /**
         * If json is null, or safe or safeString returns null, that field becomes an empty string,
         * so both fields are always non-null.
         */
        fun parse(json: JsonObject?): WsMessage {
            return WsMessage(
                json?.safe("value")?.safeString("") ?: "",
                json?.safe("message")?.safeString("") ?: ""
            )
        }
    }
}
