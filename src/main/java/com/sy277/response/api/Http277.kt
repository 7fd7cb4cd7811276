package com.sy277.response.api

import com.sy277.app.model.UserInfoModel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The `data` field of an action request: the whole parameter map, api included, as a JSON object
 * of strings (null values are left out), with the logged-in user's uid and token unless the map
 * gives its own.
 */
object Http277 {
    @JvmStatic
    fun createPostData(params: Map<*, *>?): String = buildJsonObject {
        UserInfoModel.getInstance().userAuth?.let {
            put("uid", JsonPrimitive(it.uid.toString()))
            put("token", JsonPrimitive(it.token))
        }
        params?.forEach { (k, v) -> if (k != null && v != null) put(k.toString(), JsonPrimitive(v.toString())) }
    }.toString()
}
