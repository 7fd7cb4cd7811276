/*
 * Each reservation event is tagged by writing marker(gameId) into its description. Adding and
 * removing both delete events by that exact text. addGameReverse requests the two calendar
 * permissions when they are missing. Once both are granted it calls itself again. Then it picks or
 * creates a calendar, replaces the game's event and adds a reminder. deleteGameReverse reports
 * false once the delete has run, and true when it could not run.
 */
package com.sy277.v26.vm

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.util.TimeZone

/**
 * Puts the launch of a reserved game into the device calendar as an event with a reminder (asking
 * for the calendar permissions first), and takes it out again when the reservation is cancelled.
 * Each callback gets whether the event is in the calendar afterwards.
 */
class CalendarEventUtil(private val context: Context) {

    /**
     * [onlineTime] is the launch time in seconds; the event starts then and lasts an hour.
     */
    fun addGameReverse(gameId: Int, name: String, onlineTime: Long, cb: (Boolean) -> Unit) {
        if (!granted()) {
            XXPermissions.with(context).permission(*permissions).request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // After a full grant the second call passes granted() and goes on to add the
                    // event.
                    if (allGranted) addGameReverse(gameId, name, onlineTime, cb)
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) = cb(false)
            })
            return
        }
        val added = try {
            // With no calendar found or created, cb gets false and the whole function returns, so
            // the cb at the end is not reached.
            val calendarId = calendarId() ?: return cb(false)
            // Old events for the same game are removed first, so reserving twice leaves one event.
            deleteEvents(gameId)
            // Seconds become milliseconds: onlineTime 1,000 gives a start of 1,000,000 ms and an
            // end of 4,600,000 ms.
            val start = onlineTime * 1000L
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, name)
                put(CalendarContract.Events.DESCRIPTION, marker(gameId))
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.DTEND, start + 3600_000L)
                put(CalendarContract.Events.HAS_ALARM, 1)
                // The calendar provider refuses an event insert without a time zone.
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)
            // The new event's id is the last segment of the returned URI; a null URI or a
            // non-number segment leaves it null.
            val eventId = uri?.lastPathSegment?.toLongOrNull()
            if (eventId != null) {
                context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, eventId)
                    // The alert fires 10 minutes before the event starts.
                    put(CalendarContract.Reminders.MINUTES, 10)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                })
            }
            // Success depends on the event insert only; the result of the reminder insert is not
            // checked.
            eventId != null
        } catch (e: Exception) {
            false
        }
        cb(added)
    }

    fun deleteGameReverse(gameId: Int, name: String, cb: (Boolean) -> Unit) {
        // Without both permissions nothing is deleted, and cb gets true.
        if (!granted()) return cb(true)
        try {
            deleteEvents(gameId)
            // false is reported whether or not any row matched the marker.
            cb(false)
        } catch (e: Exception) {
            cb(true)
        }
    }

    private val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    private fun granted(): Boolean = XXPermissions.isGrantedPermissions(context, *permissions)

    /**
     * The text is the app's package, then ":reserve:", then the game id. The delete compares it
     * for equality, so the marker for 42 never matches 420.
     */
    private fun marker(gameId: Int) = "${context.packageName}:reserve:$gameId"

    private fun deleteEvents(gameId: Int) {
        context.contentResolver.delete(
            CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events.DESCRIPTION} = ?",
            arrayOf(marker(gameId))
        )
    }

    /** The first calendar on the device, or a local one made for the app when there is none. */
    private fun calendarId(): Long? {
        // No selection is given, so the first row of all calendars wins; use closes the cursor on
        // every path.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            null, null, null
        )?.use { if (it.moveToFirst()) return it.getLong(0) }
        val account = context.packageName
        // The provider accepts a new calendar only from a caller marked as sync adapter and naming
        // the account, which here is a local one called by the package name.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, account)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, account)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, account)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, account)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        }
        // null when the insert fails or the URI doesn't end in a number; addGameReverse then
        // reports false.
        return context.contentResolver.insert(uri, values)?.lastPathSegment?.toLongOrNull()
    }
}
