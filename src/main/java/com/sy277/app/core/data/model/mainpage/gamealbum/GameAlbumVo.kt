package com.sy277.app.core.data.model.mainpage.gamealbum

import com.sy277.app.core.kt.JumpKt

/**
 * 游戏专辑-节点单个对象
 */
data class GameAlbumVo(
    val pic: String = "",
    val title: String = "",
    val description: String = "",
    val labels: String = "",
) : JumpKt()
