/*
 * Both methods take a Context and return without using it or having any effect.
 */
package com.sy277.jp.common.appointment

import android.content.Context

class AppointmentHelper {
    fun appointmentSuccess(ctx: Context) {

    }

    fun cancelAppointmentSuccess(ctx: Context) {

    }
}
