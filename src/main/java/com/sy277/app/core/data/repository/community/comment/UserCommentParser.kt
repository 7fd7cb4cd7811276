/*
 * Posts the request map, reads the body as UTF-8 text, parses it leniently into a JSON element and
 * decodes that as a nullable RR of nullable UserCommentData. Every transport or parse failure
 * becomes an RR with state "err" and a localized message instead of an exception. A decoded
 * response that signals no_login or missing real-name verification queues a jump task and is
 * replaced by an error RR. Anything else is returned unchanged.
 */
package com.sy277.app.core.data.repository.community.comment

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.comment.UserCommentData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.NoLoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

/**
 * HTTP 取流、JsonElement 解析与序列化器解码。
 */
internal suspend fun parseUserCommentResponse(map: TreeMap<String, Any?>): RR<UserCommentData?> {
    val resp = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val rr = try {
        val stream = resp.byteStream()
        val body =
            try {
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        val rootElement =
            try {
                GlobalLenientParser.json.parseToJsonElement(body)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        GlobalLenientParser.decodeElement(
            rootElement,
            RR.serializer(UserCommentData.serializer().nullable).nullable
        )
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // Either field may carry the marker; for example, state "err" with msg "no_login" still queues
    // the login jump.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", NoLoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // Real-name checks also match a msg that contains the localized registration text, not only
    // the exact marker.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.orEmpty()
            .contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
