package com.sy277.app.core.data.model.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 底部导航
 */
@Serializable
data class BottomInfo(
    /**
     * 默认字体颜色
     */
    @SerialName("button_default_color")
    var buttonDefaultColor: String = "",

    /**
     * 选中字体颜色
     */
    @SerialName("button_selected_color")
    var buttonSelectedColor: String = "",

    /**
     * 首页默认ICON
     */
    @SerialName("index_button_default_icon")
    var indexButtonDefaultIcon: String = "",
    /**
     * 首页选中ICON
     */
    @SerialName("index_button_selected_icon")
    var indexButtonSelectedIcon: String = "",

    /**
     * 开服默认ICON
     */
    @SerialName("server_button_default_icon")
    var serverButtonDefaultIcon: String = "",
    /**
     * 开服选中ICON
     */
    @SerialName("server_button_selected_icon")
    var serverButtonSelectedIcon: String = "",

    /**
     * 中间默认ICON
     */
    @SerialName("center_button_icon")
    var centerButtonIcon: String = "",
    /**
     * 中间选中ICON
     */
    @SerialName("center_button_selected_icon")
    var centerButtonSelectedIcon: String = "",

    /**
     * 游戏默认ICON
     */
    @SerialName("type_button_default_icon")
    var typeButtonDefaultIcon: String = "",
    /**
     * 游戏选中ICON
     */
    @SerialName("type_button_selected_icon")
    var typeButtonSelectedIcon: String = "",

    /**
     * 客服默认ICON
     */
    @SerialName("service_button_default_icon")
    var serviceButtonDefaultIcon: String = "",
    /**
     * 客服选中ICON
     */
    @SerialName("service_button_selected_icon")
    var serviceButtonSelectedIcon: String = "",
)
