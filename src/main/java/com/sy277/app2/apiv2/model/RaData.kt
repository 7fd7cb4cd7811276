/*
 * Wraps a RaChildData payload with an integer status and a type string, each with a default value.
 */
package com.sy277.app2.apiv2.model

import kotlinx.serialization.Serializable

@Serializable
data class RaData(
    val data: RaChildData = RaChildData(),
    val status: Int = 0,
    val type: String = ""
)
