/*
 * Posts the request map, reads the reply body as text and decodes it leniently into a message-list
 * response. Failures at each step come back as an "err" response with a localized message instead
 * of being thrown. A parsed reply asking for login or real-name verification also queues the
 * matching jump task on JumpQueueManager before returning "err".
 */
package com.sy277.app.core.vm.main

import com.sy277.response.api.realNameJumpTask
import com.sy277.response.api.loginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.loginJumpTask
import com.sy277.response.api.realNameJumpTask
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException

internal suspend fun fetchDynamicGameMessages(map: TreeMap<String, Any>): RR<List<MessageInfoKt>> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        // Cancellation is caught before the general Exception handler so it gets the cancel text
        // rather than the network one.
        return RR<List<MessageInfoKt>>("err", I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR<List<MessageInfoKt>>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // A failed stream read is reported and then handled as a parse failure
    val raw = try {
        val stream = body.byteStream()
        try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
    } catch (_: Exception) {
        null
    }

    // A null from either the stream read or the parse yields the single data-parse-failed
    // response.
    val rr = raw?.let { parseMessageResponse(it) } ?: return RR<List<MessageInfoKt>>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // Matches "no_login" in either state or msg, so both reply shapes trigger the LOGIN jump.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return RR<List<MessageInfoKt>>("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // Also matches any msg containing the localized register-real-name text.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", realNameJumpTask)
        return RR<List<MessageInfoKt>>("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}

/**
 * Parses in two stages: JSON syntax errors are logged under KSJ, while decode errors return null
 * silently.
 */
private fun parseMessageResponse(raw: String): RR<List<MessageInfoKt>>? {
    val jsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(raw)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    return try {
        @Suppress("UNCHECKED_CAST")
        GlobalLenientParser.decodeElement(
            jsonElement,
            RR.serializer(ListSerializer(MessageInfoKt.serializer()).nullable).nullable
        ) as RR<List<MessageInfoKt>>?
    } catch (_: Exception) {
        null
    }
}
