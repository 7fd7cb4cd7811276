/*
 * Holds one entry's content and username text and converts it to and from a JsonObject; ZhuFuData
 * calls these for each list element.
 */
package com.sy277.app.core.data.model.gonggao

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeString

data class ZhuFuItem(
    val content: String = "",
    val username: String = "",
) {
    fun toJson(): JsonObject = buildJsonObject {
        put("content", JsonPrimitive(content))
        put("username", JsonPrimitive(username))
    }

    fun toJsonString(): String = toJson().toString()

    companion object {
        fun fromJson(json: JsonObject) = ZhuFuItem(
            content = json.safe(key = "content")?.safeString() ?: "",
            username = json.safe(key = "username")?.safeString() ?: "",
        )
    }

}
