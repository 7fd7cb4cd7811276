/*
 * Posts the parameter map, reads the body as UTF-8 text, parses it to a JSON tree and decodes it
 * into RR<ExtendData?>. Each failing stage returns an "err" RR with a localized message instead of
 * throwing. A decoded response then passes a check that may queue a login or real-name jump and
 * replace it with an error.
 */
package com.sy277.app.core.data.repository.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.RR
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.SmrzJumpTask
import com.sy277.v21.data.ExtendData
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import kotlin.text.Charsets

internal suspend fun fetchExtendData(map: TreeMap<String, Any>): RR<ExtendData?> {
    val responseBody: ResponseBody
    try {
        // CancellationException extends Exception, so it must be caught first; a cancelled call is
        // returned as an err result, not rethrown.
        responseBody = JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // 协程被取消，返回取消提示
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.cancel),
            data = null
        )
    } catch (e: Exception) {
        // 无法连接、超时等网络异常，统一提示
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_request_failed_check_network),
            data = null
        )
    }
    val jsonStr = try {
        val stream = responseBody.byteStream()
        // use closes the reader, and with it the body stream, even when readText throws.
        BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { reader ->
            reader.readText()
        }
    } catch (e: Exception) {
        // 数据流读取异常
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed),
            data = null
        )
    }
    val jsonElement: JsonElement = try {
        // 逐层解析：先得到 JsonElement（语法错误在此捕获）
        GlobalLenientParser.json.parseToJsonElement(jsonStr)
    } catch (e: Exception) {
        // JSON 语法有问题：丢失或括号不匹配
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed),
            data = null
        )
    }
    // 逐层解析：再将 JsonElement 反序列化为模型对象（类型不匹配在此捕获）
    return try {
        // A null decode result returns straight from the function as a parse failure, skipping the
        // login and real-name checks below.
        GlobalLenientParser.decodeElement(
            element = jsonElement,
            serializer = RR.serializer(ExtendData.serializer().nullable).nullable
        ) ?: return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed),
            data = null
        )
    } catch (e: Exception) {
        // 数据逻辑有问题：类型不匹配、字段为 null 等
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed),
            data = null
        )
    }.let { rr ->
        // 处理登录过期/未认证拦截
        if (rr.state == "no_login" || rr.msg == "no_login") {
            // "no_login" in either state or msg queues a LOGIN jump and replaces the response, so
            // the caller sees state "err".
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return@let RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_session_expired),
                data = null
            )
        }
        // Also matches when msg contains the localized register-real-name text; it runs only when
        // the login check did not match, so one response queues at most one jump.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return@let RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_not_verified),
                data = null
            )
        }
        // Any other response, including server errors, is returned unchanged.
        rr
    }
}
