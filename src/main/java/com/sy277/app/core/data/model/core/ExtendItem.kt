/*
 * Serializable JumpKt entry pairing a title, picture and tag name with jump fields; SerialName
 * maps the snake_case JSON keys.
 */
package com.sy277.app.core.data.model.core

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so a JSON object missing that key deserializes to the default.
 */
@Serializable
data class ExtendItem(var title: String = "",
    /**
     * tag名字
     */
    @SerialName("type_name")
    var typeName: String = "",
    var pic: String = "",
    // 标识将跳转的内容类型
    @SerialName("client_type")
    var clientType: Int = 0,
    // 内容的 ID
    @SerialName("id_value")
    var idValue: Int = 0,
    @SerialName("slider_id")
    var sliderId: String = "") : JumpKt()
