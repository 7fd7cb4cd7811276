package com.sy277.response.api

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The `data` field of an action request: the whole parameter map, api included, as a JSON object
 * of strings (null values are left out).
 */
object Http277 {
    @JvmStatic
    fun createPostData(params: Map<*, *>?): String = buildJsonObject {
        params?.forEach { (k, v) -> if (k != null && v != null) put(k.toString(), JsonPrimitive(v.toString())) }
    }.toString()
}
