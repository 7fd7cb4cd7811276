/*
 * Generic serializable response with a code that defaults to -1, a message and optional data; isOk
 * accepts only code 200.
 */
package com.sy277.response.api

import com.sy277.app2.model.jsons.SafeInt1Serializer
import kotlinx.serialization.Serializable

@Serializable
data class CR<T>(
    @Serializable(with = SafeInt1Serializer::class) val code: Int = -1,
    val msg: String = "",
    val data: T? = null
) {
    fun isOk(): Boolean {
        return code == 200
    }
}
