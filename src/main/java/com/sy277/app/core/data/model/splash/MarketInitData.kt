package com.sy277.app.core.data.model.splash

import kotlinx.serialization.Serializable

/**
 * 市场初始化数据模型
 */
@Serializable
data class MarketInitData(
    /**
     * 状态
     */
    val status: Int = 0,

    /**
     * 首页模块配置
     */
    val index_module: List<String>? = null,

    /**
     * 是否允许评论
     */
    val allow_comment: Int = 0,

    /**
     * 是否允许下载游戏
     */
    val allow_download: Int = 0,

    /**
     * 是否允许交易
     */
    val allow_trading: Int = 0
)
