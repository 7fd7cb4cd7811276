/*
 * Posts a parameter map and turns the reply into an RR of PayInfoData, reporting network and parse
 * errors as an "err" RR with a localized message. parsePayDoBody decodes the body, and a null or
 * throwing decode becomes a parse-failure result. A decoded reply that marks a missing login or
 * identity check queues a jump entry and is swapped for an error.
 */
package com.sy277.app.core.data.repository.pay

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperApiCallWithSerialization21
import com.sy277.response.api.JPApiHelperApiCallWithSerialization22
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlin.text.Charsets
import okhttp3.ResponseBody

suspend fun payDoFetchAndParse(map: TreeMap<String, Any?>): RR<PayInfoData?> {
    val responseBody: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (cancel: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    return try {
        parsePayDoBody(responseBody) ?: RR(
            "err",
            I18nHelper.getStr(R.string.hc_data_parse_failed),
        )
    } catch (e: Exception) {
        // This return leaves the function at once, so parse exceptions skip the login and
        // real-name checks in the also block.
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
        .also { rr ->
            if (rr.state == "no_login" || rr.msg == "no_login") {
                JumpQueueManager.add(
                    "LOGIN",
                    JPApiHelperApiCallWithSerialization21,
                )
                // A return inside also exits payDoFetchAndParse itself, so a no_login reply ends
                // here and never reaches the real-name check.
                return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }
            if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
            ) {
                JumpQueueManager.add(
                    "SMRZ",
                    JPApiHelperApiCallWithSerialization22,
                )
                return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }
        }
}

// Reads the body as UTF-8 text and decodes it leniently; null when the stream or the JSON syntax is bad.
private fun parsePayDoBody(body: ResponseBody): RR<PayInfoData?>? {
    val parser = GlobalLenientParser
    val stream = body.byteStream()
    val text = try {
        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
        return null
    }
    val element = try {
        parser.json.parseToJsonElement(text)
    } catch (e: Exception) {
        Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
        return null
    }
    return parser.decodeElement(element, RR.serializer(PayInfoData.serializer().nullable).nullable)
}
