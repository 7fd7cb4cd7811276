/*
 * Posts the request map, reads the reply body as text and decodes it leniently into a typed
 * response. Any transport, read or parse failure becomes an "err" response with a localized
 * message instead of an exception. Replies that ask for login or identity verification also queue
 * a jump task before returning an error.
 */
package com.sy277.app.core.data.repository.community.qa

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.qa.UserQaCenterData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException

internal suspend fun fetchUserQaCenterData(map: TreeMap<String, Any?>): RR<UserQaCenterData?> {
    val responseBody = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        // Cancellation is caught before the general Exception branch so it gets its own message,
        // and it is returned rather than rethrown.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val stream = try {
        responseBody.byteStream()
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // A read failure yields null here, which then falls through to the parse-failed error below.
    val textJson: String? = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }

    val rr: RR<UserQaCenterData?>? = textJson?.let { raw ->
        val element = try {
            GlobalLenientParser.json.parseToJsonElement(raw)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return@let null
        }

        // Both a syntax error and a decode error leave rr null instead of propagating.
        try {
            GlobalLenientParser.decodeElement(
                element,
                RR.serializer(
                    UserQaCenterData.serializer().nullable
                ).nullable
            )
        } catch (e: Exception) {
            null
        }
    }

    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // The marker may come in either field; the jump is queued and the caller only sees an error
    // response.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)

        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // Real-name checks also match when the message contains the localized registration phrase.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)

        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
