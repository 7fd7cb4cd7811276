/*
 * Carries one GameAppointmentListData, which can be replaced after creation.
 */
package com.sy277.v26.model

import com.sy277.app.core.data.model.game.GameAppointmentListData

data class BookEvent(var data: GameAppointmentListData)
