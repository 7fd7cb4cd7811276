/*
 * Groups game appointment entries under one time label; the defaults give an empty list and label
 * when decoded without them.
 */
package com.sy277.app1.model.game

import com.sy277.app.core.data.model.game.GameAppointmentListData
import kotlinx.serialization.Serializable

@Serializable
data class GameBookGroupVo(
    val list: List<GameAppointmentListData> = arrayListOf(),
    val time_lable: String = ""
)
