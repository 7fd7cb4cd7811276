/*
 * Serializable named group of question items; missing fields decode as empty.
 */
package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

@Serializable
data class KefuQuestionGroupData(
    val name: String = "",
    val list: List<KefuQuestionItemData> = emptyList(),
)
