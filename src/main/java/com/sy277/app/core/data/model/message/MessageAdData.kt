package com.sy277.app.core.data.model.message

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 广告位数据
 */
@Serializable
data class MessageAdData(
    @SerialName("ad_pic")
    val adPic: String = "", // 消息广告Banner图
    val title: String = ""
) : JumpKt()
