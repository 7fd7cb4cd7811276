/*
 * Pairs a numeric status with a list of ZhuFuItem entries and converts both to and from a
 * JsonObject. Each list element is converted by ZhuFuItem, one item at a time, in list order.
 */
package com.sy277.app.core.data.model.gonggao

import java.math.BigDecimal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeArray
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeObject

data class ZhuFuData(
    val status: BigDecimal = BigDecimal.ZERO,
    val list: List<ZhuFuItem> = emptyList(),
) {
    fun toJson(): JsonObject = buildJsonObject {
        // BigDecimal keeps the status exact, so a value such as 1.50 is written back as the same
        // number.
        put("status", JsonPrimitive(status))
        put("list", buildJsonArray {
            for (item in list) {
                add(item.toJson())
            }
        })
    }

    fun toJsonString(): String = toJson().toString()

    companion object {
        fun fromJson(json: JsonObject) = ZhuFuData(
            status = json.safe(key = "status")?.safeBigDecimal() ?: BigDecimal.ZERO,
            list = json.safe(key = "list")?.safeArray()?.map {
                ZhuFuItem.fromJson(it.safeObject())
            } ?: emptyList(),
        )
    }

}
