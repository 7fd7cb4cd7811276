/*
 * Writes debug lines under one tag and pretty-prints JSON text before logging it.
 */
package com.sy277.util

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }

    /** Logs [json] indented, or as it is when it is not JSON. */
    @JvmStatic
    fun formatJson(json: String?) {
        // Null input logs "null". Surrounding whitespace is trimmed before the JSON check.
        val s = json?.trim() ?: return d(null)
        val text = try {
            when {
                s.startsWith("{") -> JSONObject(s).toString(2)
                s.startsWith("[") -> JSONArray(s).toString(2)
                else -> s
            }
        } catch (e: Exception) {
            // Text that looks like JSON but fails to parse is logged trimmed, as it is.
            s
        }
        d(text)
    }
}
