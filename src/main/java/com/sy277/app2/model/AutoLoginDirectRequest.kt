/*
 * Posts a parameter map through JPApiHelper.do277Post and turns the reply into an RR of UserAuth.
 * Any failure becomes an "err" result with a localized message. Network errors and cancellation
 * return before parsing, and a failure in reading, parsing or decoding the body collapses to null.
 * A decoded reply marked no_login queues a login jump. One marked no_idcard, or mentioning
 * real-name registration, queues a real-name jump. Each of these is replaced by an error result.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JumpTaskLogin
import com.sy277.response.api.JumpTaskSmrz
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

internal suspend fun autoLoginDirectRequest(map: TreeMap<String?, Any?>): RR<UserAuth?> {
    val resp = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // Lenient decoding: stream read or JSON syntax errors are reported and yield null
    val rr = try {
        val stream = resp.byteStream()
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        val element = text?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                null
            }
        }
        element?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(UserAuth.serializer().nullable).nullable)
        }
    } catch (e: Exception) {
        null
    }
    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // Login expiry is checked before real-name status, so a reply matching both queues only the
    // login jump.
    if ("no_login" == rr.state || "no_login" == rr.msg) {
        JumpQueueManager.add("LOGIN", JumpTaskLogin)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if ("no_idcard" == rr.state || "no_idcard" == rr.msg || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", JumpTaskSmrz)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
