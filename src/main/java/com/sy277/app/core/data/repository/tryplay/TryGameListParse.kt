/*
 * Posts the parameter map and turns the reply into an RR, so network and parse failures come back
 * as an RR with state "err" and a localized message rather than as exceptions. The body is read as
 * UTF-8 text, parsed leniently into a JSON element, then decoded into a list of items.
 * Expired-session and real-name replies also queue a jump task and are returned as "err" results.
 */
package com.sy277.app.core.data.repository.tryplay

import android.util.Log

import com.sy277.app.core.data.model.tryplay.TryGameItemKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

import okhttp3.ResponseBody

/**
 * 试玩游戏列表——解析。
 */
internal class TryGameListParse(
    private val map: TreeMap<String, Any>
) {
    suspend fun run(): RR<List<TryGameItemKt>?> {
        val responseBody: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Caught before the general Exception branch so cancellation gets its own message; it
            // is returned as an error, not rethrown.
            return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.cancel))
        } catch (e: Exception) {
            // 异常回调不暴露 e.message
            return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network))
        }

        val rr = try {
            // 容错解析
            // 1. 读取响应文本
            val stream = responseBody.byteStream()
            val text = try {
                // use closes the reader, and with it the body stream, once the whole text is read.
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            } ?: return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))

            // 2. 语法解析 (Syntax Parsing)
            // 只检查 JSON 格式是否正确
            val jsonElement = try {
                GlobalLenientParser.json.parseToJsonElement(text)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            } ?: return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))

            // 3. 直接解码 (Pure Decoding)
            GlobalLenientParser.decodeElement(
                element = jsonElement,
                serializer = RR.serializer(ListSerializer(TryGameItemKt.serializer()).nullable).nullable
            )
        } catch (e: Exception) {
            // 异常回调不暴露 e.message
            return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
        }
        // The outer nullable serializer lets a JSON null decode to null, which is treated as a
        // parse failure.
        if (rr == null) {
            return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
        }
        // Either field equal to "no_login" counts as an expired session: a login jump is queued
        // under the "LOGIN" key and the caller gets an error.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired))
        } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name))
        ) {
            // Checked only after the login case, so a reply matching both cases triggers only the
            // login jump.
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return RR(state = "err", msg = I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified))
        } else {
            return rr
        }
    }
}
