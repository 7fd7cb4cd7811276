/*
 * Serializable support question record; each field defaults to an empty string, so missing keys
 * still decode.
 */
package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

@Serializable
data class KefuQuestionItemData(
    val id: String = "",
    val typeid: String = "",
    val question: String = "",
    val answer: String = "",
    val addtime: String = ""
)
