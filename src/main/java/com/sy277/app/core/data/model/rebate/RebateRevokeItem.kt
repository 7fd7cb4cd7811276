/*
 * Serializable pair of an integer id and text, with defaults so that kotlinx decoding tolerates
 * missing keys.
 */
package com.sy277.app.core.data.model.rebate

import kotlinx.serialization.Serializable

@Serializable
data class RebateRevokeItem(
    val rmk_id: Int = 0,
    val rmk_content: String = "",
)
