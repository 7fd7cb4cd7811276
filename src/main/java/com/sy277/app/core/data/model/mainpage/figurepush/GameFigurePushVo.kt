/*
 * Carries one promoted-game node with names, id, type, titles and picture, plus an event list
 * grown through addEvent.
 */
package com.sy277.app.core.data.model.mainpage.figurepush

import com.sy277.app.core.kt.JumpKt

/**
 * 游戏数字推广-节点单个对象
 */
data class GameFigurePushVo(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameid: Int = 0,
    var gamename: String = "",
    val game_type: Int = 0,

    val title: String = "",
    val title2: String = "",
    val title2_color: String = "",
    val pic: String = "",

    //扩展字段
    val eventList: MutableList<Int> = mutableListOf(),
    val eventPosition: Int = 0,
) : JumpKt() {
    /**
     * Appends even if the value is already present; copy() shares the same list, so copies see it
     * too.
     */
    fun addEvent(event: Int) {
        eventList.add(event)
    }
}
