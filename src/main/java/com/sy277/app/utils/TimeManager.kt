/*
 * Gives a clock that follows server time once synced, by storing the server's offset from
 * monotonic elapsedRealtime; before syncing it uses the device clock.
 */
package com.sy277.app.utils

import android.os.SystemClock

object TimeManager {

    @Volatile
    private var offset: Long = 0
    @Volatile
    private var isSynced = false

    fun syncWithServer(serverTime: Long) {
        synchronized(TimeManager::class) {
            // Only the first sync counts; later calls are ignored.
            if (!isSynced) {
                val currentTime = SystemClock.elapsedRealtime()
                offset = serverTime - currentTime
                isSynced = true
            }
        }
    }

    fun getCurrentTime(): Long {
        return if (isSynced) {
            SystemClock.elapsedRealtime() + offset
        } else {
            System.currentTimeMillis()
        }
    }
}
