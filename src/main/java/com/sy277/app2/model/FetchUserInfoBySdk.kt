/*
 * Fetches user info with the same four-stage path: a POST, reading the body as text, lenient JSON
 * parsing and decoding into an RR of UserInfoData. Request errors, cancellation and parse or
 * decode failures all become RR("err", localized message) values rather than exceptions. Responses
 * signalling an expired session or missing real-name verification enqueue the matching jump task
 * and return an error, and any other decoded response is returned unchanged.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

suspend fun getUserInfoBySdk(map: TreeMap<String, String>): RR<UserInfoData?> {

    val response: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr: RR<UserInfoData?>? = try {
        val stream = response.byteStream()
        val jsonString = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        // Unreadable stream or invalid JSON both end up as a null result
        val jsonElement = jsonString?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }

        if (jsonElement == null) {
            null
        } else {
            // Nullable at both levels: a literal null body yields a null rr, which is reported as
            // a parse failure.
            val serializer = RR.serializer(UserInfoData.serializer().nullable).nullable
            GlobalLenientParser.decodeElement(jsonElement, serializer)
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    if (rr == null) return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", JPApiHelper.loginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", JPApiHelper.smrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // Other states, including server-side errors, pass through with their own msg.
    return rr
}
