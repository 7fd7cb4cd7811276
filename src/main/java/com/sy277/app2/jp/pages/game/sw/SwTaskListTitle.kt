/*
 * Converts a titled task list between this data class and a kotlinx JSON object. toJson writes
 * type, list and title, with each list element written by its own toJson, and toJsonString renders
 * that object as text. fromJson rebuilds an instance and uses zero, an empty list or an empty
 * string for any field whose lookup comes back null.
 */
package com.sy277.app2.jp.pages.game.sw

import com.sy277.app2.jp.pages.game.sw.SwDataItem
import java.math.BigDecimal
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeArray
import kotlinx.serialization.json.safeBigDecimal
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

data class SwTaskListTitle(
    val type: BigDecimal = BigDecimal.ZERO,
    val list: List<SwDataItem> = emptyList(),
    val title: String = ""
){

    fun toJson(): JsonObject {
        return buildJsonObject {
            put("type", JsonPrimitive(type))
            putJsonArray("list") {
                list.forEach {
                    add(it.toJson())
                }
            }
            put("title", JsonPrimitive(title))
        }
    }

    fun toJsonString(): String {
        return toJson().toString()
    }

    companion object {
        fun fromJson(json: JsonObject): SwTaskListTitle {
            // The arguments are positional, so they must stay in constructor order: type, list,
            // then title.
            return SwTaskListTitle(
                //加个安全操作符 ?.
                json.safe("type")?.safeBigDecimal() ?: BigDecimal.ZERO,
                json.safe("list")?.safeArray()?.map {
                    // Each array element is turned into an object and passed to
                    // SwDataItem.fromJson, so the list keeps the array's order.
                    SwDataItem.fromJson(it.safeObject())
                } ?: emptyList(),
                json.safe("title")?.safeString() ?: ""
            )
        }
    }
}
