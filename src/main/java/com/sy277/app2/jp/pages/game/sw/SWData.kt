/*
 * Holds a game's try-play task data: a list of task items and the user's role. It reads and writes
 * the JSON keys list and role_info.
 */
package com.sy277.app2.jp.pages.game.sw

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeArray
import kotlinx.serialization.json.safeObject

/** The try-play tasks of a game (preTasks/byGameId): its task data and the user's role in it. */
data class SWData(val list: List<SwDataItem> = emptyList(), val roleInfo: SwRole = SwRole()) {
    companion object {
        /**
         * A missing list becomes an empty list, and a missing role_info becomes a default SwRole,
         * so parsing never gives null fields.
         */
        fun fromJson(json: JsonObject): SWData = SWData(
            json.safe("list")?.safeArray()?.map { SwDataItem.fromJson(it.safeObject()) } ?: emptyList(),
            json.safe("role_info")?.safeObject()?.let { SwRole.fromJson(it) } ?: SwRole()
        )
    }

    /**
     * Writes the same keys fromJson reads, with each item written by its own toJson.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("list", buildJsonArray { list.forEach { add(it.toJson()) } })
        put("role_info", roleInfo.toJson())
    }
}
