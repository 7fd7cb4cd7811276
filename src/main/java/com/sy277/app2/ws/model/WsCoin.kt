/*
 * Holds a payload of string identifiers, a category, a message and two decimal amounts, built by
 * hand from a JSON object.
 */
package com.sy277.app2.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeString
import java.math.BigDecimal

/**
 * The class is not marked Serializable, so parse reads the snake_case keys itself.
 */
data class WsCoin(
    @SerialName("user_id")
    val userId: String,
    @SerialName("client_id")
    val clientId: String,
    @SerialName("log_id")
    val logId: String,
    val category: String,
    val message: String,
    val value: BigDecimal,
    val count: BigDecimal
) {
    companion object {
        /**
         * A null object or a null lookup makes each string field empty and each amount
         * BigDecimal.ZERO, so parse(null) gives an all-empty record.
         */
        fun parse(json: JsonObject?) = WsCoin(json?.safe("user_id")?.safeString("") ?: "",
            json?.safe("client_id")?.safeString("") ?: "",
            json?.safe("log_id")?.safeString("") ?: "",
            json?.safe("category")?.safeString("") ?: "",
            json?.safe("message")?.safeString("") ?: "",
            json?.safe("value")?.safeBigDecimal() ?: BigDecimal.ZERO,
            json?.safe("count")?.safeBigDecimal() ?: BigDecimal.ZERO, )
    }
}
