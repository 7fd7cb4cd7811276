/*
 * Models a message envelope made of a type string and an optional JSON object payload. parse turns
 * raw text into the envelope through the shared lenient parser, and toJson writes it back; data
 * has the same JsonObject? type that WsCoin.parse and WsConnect.parse take.
 */
package com.sy277.app2.ws.model

import com.sy277.app2.model.jsons.GlobalLenientParser
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

data class WsBase(
    val type: String,
    val data: JsonObject?
) {
    companion object {
        fun parse(json: String): WsBase {
            // Any exception while parsing, such as malformed text, gives an envelope with empty
            // type and null data instead of propagating.
            return try {
                val rootObj = GlobalLenientParser.json.parseToJsonElement(json).safeObject()
                WsBase(
                    type = rootObj.safe("type")?.safeString("") ?: "",
                    data = rootObj.safe("data")?.safeObject()
                )
            }catch (ignored: Exception){
                WsBase("", null)
            }

        }
    }

    fun toJson(): String {
        return buildJsonObject {
            put("type", JsonPrimitive(type))
            // The data key is left out when data is null, so parsing the output gives back null
            // data.
            data?.let {
                put("data", it)
            }
        }.toString()
    }
}
