package com.sy277.v26.vm

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.blankj.utilcode.util.PermissionUtils
import java.util.TimeZone

/**
 * Calendar reminders of reserved games: one event a game, at its online time (seconds), marked
 * with the game id. Each callback gets whether the reminder is on afterwards.
 */
class CalendarEventUtil(private val context: Context) {

    fun addGameReverse(gameId: Int, name: String, onlineTime: Long, cb: (Boolean) -> Unit) {
        withPermission({ cb(false) }) {
            val calendarId = calendarId() ?: return@withPermission cb(false)
            remove(gameId)
            val start = onlineTime * 1000L
            val event = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, name)
                put(CalendarContract.Events.DESCRIPTION, mark(gameId))
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.DTEND, start + 3_600_000L)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
            })
            event?.lastPathSegment?.toLongOrNull()?.let { id ->
                context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, id)
                    put(CalendarContract.Reminders.MINUTES, 10)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                })
            }
            cb(event != null)
        }
    }

    fun deleteGameReverse(gameId: Int, name: String, cb: (Boolean) -> Unit) {
        withPermission({ cb(true) }) {
            remove(gameId)
            cb(false)
        }
    }

    private fun mark(gameId: Int) = "gameid:$gameId"

    private fun remove(gameId: Int) = context.contentResolver.delete(
        CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.DESCRIPTION} = ?", arrayOf(mark(gameId))
    )

    private fun calendarId(): Long? = context.contentResolver.query(
        CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
    )?.use { if (it.moveToFirst()) it.getLong(0) else null }

    private fun withPermission(onDenied: () -> Unit, block: () -> Unit) {
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        if (PermissionUtils.isGranted(*permissions)) {
            runCatching(block).onFailure { onDenied() }
            return
        }
        PermissionUtils.permission(*permissions).callback { all, _, _, _ ->
            if (all) runCatching(block).onFailure { onDenied() } else onDenied()
        }.request()
    }
}
