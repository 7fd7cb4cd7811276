/*
 * Serializable game video record; every field has a default, so absent keys decode to defaults,
 * and events accumulate in a mutable list.
 */
package com.sy277.app.core.data.model.video

import com.sy277.app.core.kt.JumpKt
import kotlinx.serialization.Serializable

@Serializable
data class GameVideoInfoVo(
    val gamename_a: String = "",
    val gamename_b: String = "",
    val gameid: Int = 0,
    var gamename: String = "",
    val game_type: Int = 0,
    val title: String = "",
    val title2: String = "",
    val title2_color: String = "",
    val pic: String = "",
    val eventList: MutableList<Int> = mutableListOf(),
    val eventPosition: Int = 0
) : JumpKt() {

    /**
     * Appends in place and allows duplicates; copy() shares this list, so both copies see the
     * event.
     */
    fun addEvent(event: Int) {
        eventList.add(event)
    }
}
