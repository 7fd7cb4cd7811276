/*
 * Posts the map through JPApiHelper and turns the reply into an RR. Network, read and parse
 * failures come back as an RR with state "err" and a localized message rather than as exceptions.
 * The body is read as UTF-8 text, parsed leniently into a JSON element, then decoded as a nullable
 * RR of nullable String. A decoded reply that marks a lost login or a missing real-name check
 * queues a jump task on JumpQueueManager and is replaced by an "err" RR. Any other reply is
 * returned unchanged.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

suspend fun fetchCheckTransaction(map: TreeMap<String, Any>): RR<String?> {
    // CancellationException is itself an Exception, so it must be caught first to get the cancel
    // message rather than the network one.
    val body: ResponseBody = try { JPApiHelper.do277Post(map) }
                             catch (e: CancellationException) { return RR("err", I18nHelper.getStr(R.string.cancel)) }
                             catch (e: Exception) { return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network)) }
    // rr ends up null when reading, parsing or decoding yields nothing; any other exception in
    // this block returns the parse-failed RR directly.
    val rr: RR<String?>? = try {
        val stream = body.byteStream()
        // A failed read or a syntax error is logged and treated as an unparsable response
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        val element = if (text == null) null else try {
            GlobalLenientParser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
            null
        }
        if (element == null) null
        else GlobalLenientParser.decodeElement(element, RR.serializer(String.serializer().nullable).nullable)
    } catch (e: Exception) { return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed)) }

    if (rr == null) { return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed)) }

    return when {
        // Both state and msg are checked, so the marker in either field triggers the login jump.
        rr.state == "no_login" || rr.msg == "no_login" -> {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Tested only after the login branch, so a reply carrying both markers queues just LOGIN;
        // the last test matches any msg containing the localized real-name text.
        rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        else -> rr
    }
}
