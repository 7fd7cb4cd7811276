/*
 * Holds header styling values that kotlinx.serialization decodes from snake_case JSON keys into
 * string properties.
 */
package com.sy277.app.core.data.model.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so a missing key decodes as empty text rather than
 * failing; even the height and width stay strings.
 */
@Serializable
data class HeaderInfo(

    @SerialName("default_color")
    var defaultColor: String = "",
    @SerialName("header_bg")
    var headerBg: String = "",
    @SerialName("selected_color")
    var selectedColor: String = "",

    @SerialName("header_bg_height")
    var headerBgHeight: String = "",
    @SerialName("header_bg_width")
    var headerBgWidth: String = "",
    @SerialName("xz_bg")
    var xzBg: String = "",
    @SerialName("news_bg")
    var newsBg: String = "",
)
