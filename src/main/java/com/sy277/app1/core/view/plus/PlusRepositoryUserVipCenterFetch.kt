/*
 * Posts the request map, reads the response body as text, parses it leniently into a result
 * wrapper, and turns login and real-name signals into queued jump tasks. Network, cancellation and
 * parse failures come back as an "err" result with a localized message rather than as an
 * exception.
 */
package com.sy277.app1.core.view.plus

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException

internal suspend fun fetchUserVipCenter(map: TreeMap<String, Any>): RR<PlusPageDataVo?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is not rethrown here; the caller gets an ordinary err result carrying the
        // cancel text.
        return RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // Any failure in reading, parsing or decoding yields null, and the elvis below turns every
    // null into one parse-failure result.
    val rr = try {
        val stream = body.byteStream()
        // Read and syntax failures are logged and end up as a parse failure
        val text = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
            null
        }
        val parsed = if (text == null) null else try {
            GlobalLenientParser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
            null
        }
        // The serializer is nullable, so a literal JSON null body also ends as the parse-failure
        // result.
        if (parsed == null) null else GlobalLenientParser.decodeElement(parsed, RR.serializer(PlusPageDataVo.serializer().nullable).nullable)
    } catch (e: Exception) {
        null
    } ?: return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
    return when {
        // Either field may carry no_login; this branch is checked first, so a response with both
        // signals counts as not logged in.
        rr.state == "no_login" || rr.msg == "no_login" -> { JumpQueueManager.add("LOGIN", LoginJumpTask); RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired)) }
        // Besides the no_idcard code, msg is matched against a localized real-name phrase before
        // queuing the real-name jump.
        rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> { JumpQueueManager.add("SMRZ", RealNameJumpTask); RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified)) }
        else -> rr
    }
}
