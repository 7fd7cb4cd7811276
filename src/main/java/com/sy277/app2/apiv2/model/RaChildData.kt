/*
 * Describes one child entry decoded from JSON with kotlinx.serialization, mapping snake_case keys
 * to properties.
 */
package com.sy277.app2.apiv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string or empty list.
 */
@Serializable
data class RaChildData(
        @SerialName("jump_url")
        val jumpUrl: String = "",
        @SerialName("jump_banner")
        val banner: String = "",
        @SerialName("jump_pic")
        val jumpPic: String = "",
        val name: String = "",
        @SerialName("pay_type")
        val payType: List<Int> = ArrayList(),
        @SerialName("rebate_rules")
        val rebateRules: List<RaChildRule> = ArrayList(),
        val tag: String = "",
)
