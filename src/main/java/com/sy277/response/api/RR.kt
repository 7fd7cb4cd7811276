/*
 * Serializable generic wrapper pairing a status string and message with a nullable payload.
 */
package com.sy277.response.api

import kotlinx.serialization.Serializable

@Serializable
data class RR<T>(
    var state: String = "",
    var msg: String = "",
    var data: T? = null,
) {
    /**
     * Exact, case-sensitive comparison, so the default empty state is not ok.
     */
    fun isOk() = state == "ok"
}
