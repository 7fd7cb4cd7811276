/*
 * Serializable data record of five string fields, each defaulting to empty, that extends JumpKt.
 */
package com.sy277.app.core.data.model.mainpage

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when input omits any of these keys.
 */
@Serializable
data class LunBoGongGao(
    val client_type: String = "",
    val lb_sort: String = "",
    val title: String = "",
    val intro: String = "",
    val pic: String = "",
) : JumpKt()
