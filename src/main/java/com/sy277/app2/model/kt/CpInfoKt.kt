/*
 * Serializable provider record; each string field falls back to empty when the input omits it.
 */
package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

@Serializable
data class CpInfoKt(
    val privacy_url: String = "",
    val privilege_url: String = "",
    val cpname: String = "",
    val beian: String = "",
    val age: String = "",
)
