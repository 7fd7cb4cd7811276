/*
 * Posts the login parameters and decodes the response leniently into an RR of UserAuth. Network,
 * read, parse and decode failures all come back as an "err" RR with a localized message. Coroutine
 * cancellation is rethrown. A no_login or no_idcard response adds a login or real-name jump to
 * JumpQueueManager, then returns an error in place of the server result.
 */
package com.sy277.app2.jp.auth

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperLoginTask
import com.sy277.response.api.JPApiHelperSmrzTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

@Suppress("UNCHECKED_CAST")
suspend fun mobileLoginApiCall(paramsMap: TreeMap<String, Any>): RR<UserAuth> {
    val responseBody = try {
        JPApiHelper.do277Post(paramsMap)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops, rather than being reported as a
        // network failure.
        throw e
    } catch (e: Exception) {
        return RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = try {
        val stream = responseBody.byteStream()
        // Read failures and malformed JSON are logged and yield no result
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        val element = text?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }
        element?.let {
            // The outer serializer is nullable, so a decode that yields nothing reaches the rr ==
            // null check. The unchecked cast is what the suppression on the function covers.
            GlobalLenientParser.decodeElement(
                it,
                RR.serializer(UserAuth.serializer().nullable).nullable
            ) as RR<UserAuth>?
        }
    } catch (e: Exception) {
        // Exceptions thrown while decoding land here and give the same message as an empty result.
        return RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // rr is null when the stream could not be read, the JSON was malformed, or decoding gave null.
    if (rr == null) {
        return RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val msg = rr.msg
    // Server-side session or real-name problems queue the matching jump
    if (rr.state == "no_login" || msg == "no_login") {
        JumpQueueManager.add("LOGIN", JPApiHelperLoginTask)
        return RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
    }
    // Besides the codes, any message that contains the localized real-name registration text also
    // triggers the real-name jump.
    if (rr.state == "no_idcard" || msg == "no_idcard" || msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", JPApiHelperSmrzTask)
        return RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
