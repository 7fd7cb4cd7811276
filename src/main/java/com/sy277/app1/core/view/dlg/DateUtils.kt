/*
 * Reads the system clock and converts the instant into local date and time in the Asia/Shanghai
 * zone. Each helper calls now() again, so two calls can see different moments.
 */
package com.sy277.app1.core.view.dlg

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object DateUtils {

    val tz = TimeZone.of("Asia/Shanghai")

    fun now(): Instant {
        return Clock.System.now()
    }


    fun getTime(): LocalTime = getDateTime().time

    fun getDate(): LocalDate = getDateTime().date

    fun getDateTime(): LocalDateTime = now().toLocalDateTime(tz)

    fun getTodayStr(): String {
        val date = getDate()
        // Uses day of year rather than month and day, with no zero padding, so the 5th day of a
        // year yields year-5.
        return "${date.year}-${date.dayOfYear}"
    }

    fun printNow(): String {
        val dateTime = getDateTime()
        return "${dateTime.hour}:${dateTime.minute}:${dateTime.second}:${dateTime.nanosecond}"
    }

}
