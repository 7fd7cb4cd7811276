/*
 * Holds four serializable string fields, each defaulting to empty, so that kotlinx decoding fills
 * any absent key with an empty string.
 */
package com.sy277.app.core.data.model.rebate

import kotlinx.serialization.Serializable

@Serializable
data class RebateServerItem(
    val gamename_a: String = "",
    val servername: String = "",
    val role_name: String = "",
    val role_id: String = "",
)
