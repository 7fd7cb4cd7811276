/*
 * Posts a parameter map through JPApiHelper and turns the outcome into an RR<String?>.
 * Cancellation and request failures become "err" results with localized messages instead of being
 * thrown. The body is read as UTF-8, parsed leniently into a JSON element and then decoded, and a
 * failure at any of these steps gives a parse-failed result. A decoded reply whose state or msg
 * signals login or real-name trouble queues a jump task on JumpQueueManager and is replaced by an
 * "err" result. Any other reply is returned unchanged.
 */
package com.sy277.app.core.data.repository.recycle

import android.util.Log
import com.sy277.app.R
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
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody
import kotlin.text.Charsets
import kotlin.text.contains

suspend fun xhRecycleDeleteFetch(map: TreeMap<String, Any>): RR<String?> {
    val responseBody: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        // Cancellation is returned as an ordinary err result rather than rethrown, so the caller
        // handles it like any other failure.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_request_failed_check_network),
        )
    }

    // Any failure while reading, parsing or decoding the body ends up as a parse failure
    val rr = try {
        val stream = responseBody.byteStream()
        // A read failure gives null, which passes through the later let calls and ends as the
        // parse-failed result.
        val response = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        val jelement = response?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }

        val decoded = jelement?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
        }

        decoded
    } catch (_: Exception) {
        null
    }
    if (rr == null) {
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_data_parse_failed),
        )
    }
    // The login check runs first, so a reply that matches both the login and the real-name
    // conditions queues only the login jump.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_session_expired),
        )
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard"
        || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_not_verified),
        )
    } else {
        return rr
    }
}
