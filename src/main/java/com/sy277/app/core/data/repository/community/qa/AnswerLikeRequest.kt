/*
 * Posts the parameter map, reads the body as UTF-8 text, leniently parses it into an RR with a
 * nullable string payload, and maps each failure to an RR with state "err" and a localized
 * message. Network, cancellation, read and parse failures are returned as results rather than
 * thrown. Login and real-name replies also queue a jump task before returning their error.
 */
package com.sy277.app.core.data.repository.community.qa

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.VerifyJumpTask
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import java.util.TreeMap
import java.util.concurrent.CancellationException

internal suspend fun answerLikeRequest(map: TreeMap<String, Any?>): RR<String?> {
    val responseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // A read failure yields null here, which skips both parse steps below and ends in the
    // parse-failed result.
    val text: String? = try {
        responseBody.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }

    val rr: RR<String?>? = text
        ?.let { body ->
            try {
                GlobalLenientParser.json.parseToJsonElement(body)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }
        ?.let { jsonElement ->
            try {
                GlobalLenientParser.decodeElement(jsonElement, RR.serializer(String.serializer().nullable).nullable)
            } catch (e: Exception) {
                null
            }
        }

    if (rr == null) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // A no_login value in either field counts, and the login jump is queued before the error is
    // returned.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", VerifyJumpTask)
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
