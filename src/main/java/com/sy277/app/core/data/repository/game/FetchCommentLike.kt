/*
 * Posts the parameter map to the API and turns the reply into an RR, mapping each failure stage to
 * an error RR with a localized message. The body is read as UTF-8 text, parsed leniently into a
 * JSON tree, then decoded. A failed read or bad JSON only logs and falls through to the same
 * parse-failed error. Login and real-name markers queue a jump and replace the reply with an
 * error.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log

import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.app.R
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.response.api.SynInfoHc
import com.sy277.response.api.SynInfoHc2

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

import okhttp3.ResponseBody

suspend fun fetchCommentLike(map: TreeMap<String, Any?>): RR<String?> {
    val res: ResponseBody
    try {
        res = JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is caught before the general Exception branch, so it returns a cancel
        // message instead of propagating.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err",
            I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // 1. 获取流
    val stream = try {
        res.byteStream()
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val bodyStr: String? = try {
        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) { println("❌ [Lenient] 流读取失败: ${e.message}"); null }
    // 2. 解析树
    val rootElement: JsonElement? = if (bodyStr != null) {
        try {
            GlobalLenientParser.json.parseToJsonElement(bodyStr)
        } catch (e: Exception) { Log.e("KSJ","❌ JSON 语法错误: ${e.message}"); null }
    } else null
    // 3. 容错转换
    val resp: RR<String?>? = rootElement?.let {
        try {
            GlobalLenientParser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
    }
    if (resp == null) {
        // Reached when reading or parsing failed, or when the body is JSON null, which the
        // nullable serializer accepts.
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    if (resp.state == "no_login" || resp.msg == "no_login") {
        JumpQueueManager.add("LOGIN", SynInfoHc)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // The login check runs first, so a reply carrying both markers goes to LOGIN; this check also
    // matches any msg containing the localized real-name hint.
    if (resp.state == "no_idcard" || resp.msg == "no_idcard" || resp.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SynInfoHc2)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return resp
}
