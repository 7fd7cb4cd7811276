/*
 * Posts the request map and turns the reply into an RR. Request and parse failures come back as an
 * RR with state "err" and a localized message instead of being thrown. A server demand for login
 * or real-name verification adds the matching task to JumpQueueManager before an error is
 * returned. Any other response is returned as parsed.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallLoginTask
import com.sy277.response.api.ApiCallVerifyTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.TreeMap

internal suspend fun fetchCommentList(map: TreeMap<String, Any?>): RR<List<CommentInfoData>> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation becomes an error result instead of propagating, so the caller still
        // receives an RR.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = parseCommentBody(body)
        ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // The marker is accepted in either field, and the returned message replaces the server's own.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", ApiCallLoginTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // A msg that merely contains the localized real-name phrase also triggers the verification
    // task.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", ApiCallVerifyTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}

// Returns null when the body cannot be read, is not valid JSON or does not match the response shape.
private fun parseCommentBody(body: ResponseBody): RR<List<CommentInfoData>>? {
    val stream = try {
        body.byteStream()
    } catch (e: Exception) {
        return null
    }
    val text = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }
    val element = try {
        GlobalLenientParser.json.parseToJsonElement(text)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }
    // The nullable serializer lets a JSON null decode to null, which the caller treats as a parse
    // failure.
    return try {
        GlobalLenientParser.decodeElement(
            element,
            RR.serializer(ListSerializer(CommentInfoData.serializer())).nullable
        )
    } catch (e: Exception) {
        null
    }
}
