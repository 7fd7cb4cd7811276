/*
 * Serializable float entry; a missing sign decodes as 0 and a missing icon_best as null.
 */
package com.sy277.app.core.data.model.mainpage

import kotlinx.serialization.Serializable

@Serializable
data class FloatItemDataKt(
    val sign:Int=0,
    val icon_best:FloatJumpInfoKt?=null,
)
