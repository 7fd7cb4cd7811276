/*
 * Holds one ZhuFuData under the "data" key and converts it to and from a JsonObject, letting
 * ZhuFuData convert the nested object.
 */
package com.sy277.app.core.data.model.gonggao

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeObject

data class ZhuFuBR(
    val data: ZhuFuData = ZhuFuData(),
) {
    fun toJson(): JsonObject = buildJsonObject {
        put("data", data.toJson())
    }

    fun toJsonString(): String = toJson().toString()

    companion object {
        // When the lookup chain yields null, an empty ZhuFuData is used, so data is never null.
        fun fromJson(json: JsonObject) = ZhuFuBR(
            data = json.safe(key = "data")?.safeObject()?.let(ZhuFuData::fromJson) ?: ZhuFuData(),
        )
    }

}
