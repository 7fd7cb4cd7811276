/*
 * Serializable payload of question groups, a status defaulting to zero, and optional VIP info that
 * defaults to null.
 */
package com.sy277.app.core.data.model.kefu

import kotlinx.serialization.Serializable

@Serializable
data class KefuQuestionInfoData(
    val list: List<KefuQuestionGroupData> = emptyList(),
    val status: Int = 0,
    val vipinfo: VipKefuInfoData? = null,
)
