/*
 * Holds optional header and bottom info, each defaulting to null when its serialized key is
 * absent.
 */
package com.sy277.app.core.data.model.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThemeInfo(
    @SerialName("app_header_info")
    var appHeaderInfo: HeaderInfo? = null,
    @SerialName("app_bottom_info")
    var appBottomInfo: BottomInfo? = null
)
