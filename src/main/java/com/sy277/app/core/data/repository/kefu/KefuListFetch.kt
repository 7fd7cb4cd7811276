/*
 * Posts the parameter map, reads the response body as text, then leniently parses and decodes it
 * into a list response. Cancellation, network errors and parse failures each become an "err"
 * response with a localized message instead of throwing. A "no_login" or "no_idcard" result also
 * queues a login or real-name jump task before an error is returned.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.response.api.smrzJumpTask
import com.sy277.response.api.loginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.kefu.KefuPersionListData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.serializer

suspend fun kefuListFetch(map: TreeMap<String, Any?>): RR<List<KefuPersionListData>?> {
    val r = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // Any failure while reading or decoding the body ends as a parse failure
    val rr: RR<List<KefuPersionListData>?>? = try {
        val stream = r.byteStream()
        val bodyStr = try {
            stream.bufferedReader().use { reader -> reader.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        val element = bodyStr?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                null
            }
        }
        // A failed read or a syntax error leaves element null, so rr is null and the parse-failure
        // response below is returned.
        element?.let { GlobalLenientParser.decodeElement(it, serializer<RR<List<KefuPersionListData>?>?>()) }
    } catch (e: Exception) {
        null
    }

    if (rr != null) {
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", loginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", smrzJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        // Any other decoded state, including server-side errors, is returned unchanged for the
        // deliver step to judge.
        return rr
    }
    return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
}
