/*
 * Serializable holder of ak, sk and token strings, each empty by default.
 */
package com.sy277.v28.model

import kotlinx.serialization.Serializable

@Serializable
data class STSBean(
    var ak: String = "",
    var sk: String = "",
    var token: String = ""
)
