package com.sy277.app2.model.kt

import kotlinx.serialization.Serializable

/**
 * 卡密数据
 */
@Serializable
data class CardCodeDataKt(
    val card: String = ""
)
