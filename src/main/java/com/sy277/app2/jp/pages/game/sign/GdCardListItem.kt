package com.sy277.app2.jp.pages.game.sign

import java.math.BigDecimal
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeString

/**
 * The gift card of one day of a game's sign-in: its name and content, the activity's begin and
 * end (seconds; an end of 0 is none), and [id], the card's code once the day is signed ("" until
 * then).
 */
data class GdCardListItem(
    val id: String = "",
    val cardname: String = "",
    val cardcontent: String = "",
    val begintime: BigDecimal = BigDecimal.ZERO,
    val endtime: BigDecimal = BigDecimal.ZERO,
) {
    companion object {
        fun fromJson(json: JsonObject): GdCardListItem = GdCardListItem(
            json.safe("id")?.safeString() ?: "",
            json.safe("cardname")?.safeString() ?: "",
            json.safe("cardcontent")?.safeString() ?: "",
            json.safe("begintime")?.safeBigDecimal() ?: BigDecimal.ZERO,
            json.safe("endtime")?.safeBigDecimal() ?: BigDecimal.ZERO,
        )
    }

    fun toJson(): JsonObject = buildJsonObject {
        put("id", JsonPrimitive(id))
        put("cardname", JsonPrimitive(cardname))
        put("cardcontent", JsonPrimitive(cardcontent))
        put("begintime", JsonPrimitive(begintime))
        put("endtime", JsonPrimitive(endtime))
    }
}
