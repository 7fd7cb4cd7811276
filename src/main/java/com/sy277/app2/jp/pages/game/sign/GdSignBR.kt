/*
 * Reads and writes a sign-in response with data, msg and state keys. A missing or unreadable key
 * takes its default instead of failing, and data is read and written by GdSignData.
 */
package com.sy277.app2.jp.pages.game.sign

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

data class GdSignBR(val data: GdSignData = GdSignData(), val msg: String = "", val state: String = "") {
    companion object {
        fun fromJson(json: JsonObject): GdSignBR {
            // A missing data object gives an empty GdSignData, so data is never null.
            val data = json.safe("data")?.safeObject()?.let { GdSignData.fromJson(it) } ?: GdSignData()
            val msg = json.safe("msg")?.safeString() ?: ""
            val state = json.safe("state")?.safeString() ?: ""
            return GdSignBR(data, msg, state)
        }
    }
    fun toJson(): JsonObject = buildJsonObject {
        put("data", data.toJson())
        put("msg", JsonPrimitive(msg))
        put("state", JsonPrimitive(state))
    }
    fun toJsonString(): String = toJson().toString()
}
