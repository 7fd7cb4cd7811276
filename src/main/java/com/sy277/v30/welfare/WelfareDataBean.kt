/*
 * Holds one welfare record for kotlinx.serialization, and every field has a default, so fields
 * absent from the input fall back to it.
 */
package com.sy277.v30.welfare

import kotlinx.serialization.Serializable

@Serializable
data class WelfareDataBean(
    val logtime: Long = 0,
    val id: Int = 0,
    val uid: Int = 0,
    val tgid: String = "ea0000011",
    val total: Float = 0f,
    val orderid: String = "",
    val aid: Int = 0,
    val typeid: Int = 0,
    val remark: String = "",
    val content: String = "",
)
