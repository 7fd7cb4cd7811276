/*
 * Converts sign-in counters and a card list to and from JSON with snake_case keys. fromJson uses
 * zero or an empty list for any field it cannot read, and builds each card with
 * GdCardListItem.fromJson. toJson writes back the same three keys.
 */
package com.sy277.app2.jp.pages.game.sign

import java.math.BigDecimal
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeArray
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeObject

data class GdSignData(val receivedCount: BigDecimal = BigDecimal.ZERO, val signedToday: BigDecimal = BigDecimal.ZERO, val cardList: List<GdCardListItem> = emptyList()) {
    companion object {
        fun fromJson(json: JsonObject): GdSignData {
            val receivedCount = json.safe("received_count")?.safeBigDecimal() ?: BigDecimal.ZERO
            val signedToday = json.safe("signed_today")?.safeBigDecimal() ?: BigDecimal.ZERO
            // If card_list is absent, the list is empty, and toJson then writes an empty array
            // instead of leaving the key out.
            val cardList = json.safe("card_list")?.safeArray()?.map { GdCardListItem.fromJson(it.safeObject()) } ?: emptyList()
            return GdSignData(receivedCount, signedToday, cardList)
        }
    }
    fun toJson(): JsonObject = buildJsonObject {
        // A BigDecimal is written as a JSON number without quotes, so a count read as 3 is written
        // back as 3.
        put("received_count", JsonPrimitive(receivedCount))
        put("signed_today", JsonPrimitive(signedToday))
        put("card_list", buildJsonArray { cardList.forEach { item -> add(item.toJson()) } })
    }
    fun toJsonString(): String = toJson().toString()
}
