/*
 * Posts the request parameters, reads the body as UTF-8 text, parses it leniently into a card-info
 * response, and maps each failure to an "err" response with a localized message. Network,
 * cancellation and parse failures each return their own message instead of throwing. A parsed
 * response in a login or real-name state also queues a redirect task and becomes an error.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

suspend fun parseCardInfo(map: TreeMap<String, Any>): RR<GetCardInfoBean?> {
    var resp: ResponseBody
    try {
        resp = JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation becomes a returned "err" result and is not rethrown.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // The elvis below returns the parse-failed error in these cases: a step yields null
    // (unreadable stream, bad JSON or a null decode result) or a step throws.
    val rr: RR<GetCardInfoBean?> = try {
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
            GlobalLenientParser.decodeElement(it, RR.serializer(GetCardInfoBean.serializer().nullable).nullable)
        }
    } catch (e: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    // Session or real-name problems queue a redirect and turn into an error response
    return if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        rr
    }
}
