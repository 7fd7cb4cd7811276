/*
 * Pairs a time label, empty by default, with a nullable list of appointment entries.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.game.GameAppointmentListData

data class ReserveData(
    var timeLable: String = "",
    var list: List<GameAppointmentListData>? = null
)
