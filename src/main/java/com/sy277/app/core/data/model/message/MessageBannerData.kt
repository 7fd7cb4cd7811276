/*
 * Wraps the message ads read from the "msg_ad_list" key, giving an empty list when that key is
 * missing.
 */
package com.sy277.app.core.data.model.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageBannerData(
    @SerialName("msg_ad_list")
    val messageAdList: List<MessageAdData> = emptyList(),
)
