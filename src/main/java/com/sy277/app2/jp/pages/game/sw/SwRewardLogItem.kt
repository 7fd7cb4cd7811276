/*
 * Holds one reward log entry and converts it to and from JSON, using the keys user_icon,
 * hide_user_name and value.
 */
package com.sy277.app2.jp.pages.game.sw

import java.math.BigDecimal
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeString

/** A reward a player took from the tasks: their icon, masked name and the amount. */
data class SwRewardLogItem(val userIcon: String = "", val hideUserName: String = "", val value: BigDecimal = BigDecimal.ZERO) {
    companion object {
        /**
         * Each missing or unreadable field falls back to its default: "" for the texts, 0 for the
         * value.
         */
        fun fromJson(json: JsonObject): SwRewardLogItem = SwRewardLogItem(
            json.safe("user_icon")?.safeString() ?: "",
            json.safe("hide_user_name")?.safeString() ?: "",
            json.safe("value")?.safeBigDecimal() ?: BigDecimal.ZERO
        )
    }

    /**
     * The value is written as a JSON number from the BigDecimal, not as a string.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("user_icon", JsonPrimitive(userIcon))
        put("hide_user_name", JsonPrimitive(hideUserName))
        put("value", JsonPrimitive(value))
    }
}
