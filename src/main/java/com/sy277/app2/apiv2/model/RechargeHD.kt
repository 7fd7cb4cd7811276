/*
 * Describes one recharge promotion decoded with kotlinx.serialization, mapping snake_case JSON
 * keys onto camelCase properties.
 */
package com.sy277.app2.apiv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes: strings become empty,
 * rebateRules an empty list, and status zero.
 */
@Serializable
data class RechargeHD(
    val action: String = "",
    val date: String = "",
    val des1: String = "",
    val des2: String = "",
    @SerialName("hd_type")
    val hdType: String = "",
    @SerialName("jump_target")
    val jumpTarget: String = "",
    @SerialName("jump_type")
    val jumpType: String = "",
    val label: String = "",
    @SerialName("rebate_rules")
    val rebateRules: List<RaChildRule> = mutableListOf(),
    val status: Int = 0
)
