/*
 * Sends the mobile-code request and returns an RR<String?> for every outcome. Only coroutine
 * cancellation is thrown. The body is read as text, parsed leniently into a JsonElement, then
 * decoded into RR, and a failure at any of these steps gives the same "err" result. Session and
 * real-name failures queue a jump task and also return "err".
 */
package com.sy277.app2.jp.auth

import android.util.Log
import com.sy277.app.R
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

suspend fun sendMobileCodeApiCall(map: TreeMap<String, Any>): RR<String?> {
    // 1. 发起挂起请求
    val responseBody = try {
        // A thrown network error returns an "err" result at once, with a message telling the user
        // to check the network.
        JPApiHelper.do277Post(map)
    } catch (e: Exception) {
        // Cancellation is rethrown so the cancelled caller stops; other failures become an "err"
        // result.
        return if (e is CancellationException) {
            throw e
        } else {
            RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
    }
    // 2. 从流中读取响应文本
    val responseText = responseBody?.let {
        // A null body gives null text, and that null ends at the parse-failed result below.
        try {
            // 使用 use 确保读取完自动关闭流
            responseBody.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
    }
    // 3. 将响应字符串解析为 JsonElement
    val element = responseText?.let { it ->
        try {
            GlobalLenientParser.json.parseToJsonElement(it)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}", )
            null
        }
    }
    // A decode that yields null, for example a JSON null body, also falls into the run block.
    val rr = element?.let {
        try {
            // 将 JsonElement 解析为 RR 对象
            GlobalLenientParser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
        } catch (e: Exception) {
            null
        }
    } ?: run {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // The login check runs before the real-name check, so a "no_login" response never queues the
    // real-name task.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // 说明需要进行实名认证了
    if (
        (rr.state == "no_idcard") ||
        (rr.msg == "no_idcard") ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // Any other state, success or not, is returned unchanged for the caller to read.
    return rr
}
