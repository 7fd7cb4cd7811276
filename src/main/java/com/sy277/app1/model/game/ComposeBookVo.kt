/*
 * Wraps a GameAppointmentListData item with groupIndex and listIndex values and a title that
 * defaults to empty.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameAppointmentListData

data class ComposeBookVo(
    var item: GameAppointmentListData,
    val groupIndex: Int,
    val listIndex: Int,
    var title: String = ""
)
