/*
 * Models a response envelope with a numeric code, a timestamp, an SWData payload and a message.
 * fromJson reads each key on its own. A missing key changes only its own field, which takes zero,
 * an empty SWData or an empty string. toJson writes all four keys back.
 */
package com.sy277.app2.jp.pages.game.sw

import java.math.BigDecimal
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

data class SWBR(val code: BigDecimal = BigDecimal.ZERO, val timestamp: BigDecimal = BigDecimal.ZERO, val data: SWData = SWData(), val message: String = "") {
    companion object {
        fun fromJson(json: JsonObject): SWBR {
            // code and timestamp are kept as BigDecimal, so large whole numbers keep every digit.
            val code = json.safe("code")?.safeBigDecimal() ?: BigDecimal.ZERO
            val timestamp = json.safe("timestamp")?.safeBigDecimal() ?: BigDecimal.ZERO
            val data = json.safe("data")?.safeObject()?.let { SWData.fromJson(it) } ?: SWData()
            val message = json.safe("message")?.safeString() ?: ""
            return SWBR(code, timestamp, data, message)
        }
    }
    fun toJson(): JsonObject = buildJsonObject {
        put("code", JsonPrimitive(code))
        put("timestamp", JsonPrimitive(timestamp))
        put("data", data.toJson())
        put("message", JsonPrimitive(message))
    }
    fun toJsonString(): String = toJson().toString()
}
