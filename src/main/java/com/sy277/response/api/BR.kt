/*
 * Serializable response body carrying an optional state string and message.
 */
package com.sy277.response.api

import kotlinx.serialization.Serializable

@Serializable
data class BR(
    var state: String? = null,
    var msg: String? = null
)
