/*
 * Posts the parameter map through JPApiHelper on the IO dispatcher, reads the body as text and
 * leniently decodes it into RR<T>, then passes the result to deliverParsedResult on the main
 * thread. Failures inside the IO block become an RR with state "err" and a localized message
 * instead of being thrown, so errors take the same delivery path as successes. Login and real-name
 * responses also enqueue a jump task on JumpQueueManager. Exceptions that escape, including any
 * from delivery, end in cb.onFailure.
 */
package com.sy277.app.core.data

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer

/**
 * 在 IO 线程发起请求并宽松解析为 [RR]，再切回主线程分发结果。
 * 出现异常时通过 [OnCallback.onFailure] 回调。
 */
internal suspend inline fun <reified T> launchWithParserBlock(
    cb: OnCallback<T>,
    map: TreeMap<String, Any?>
) {
    try {
        val rr = withContext(Dispatchers.IO) {

            // 1. 执行网络请求
            val response = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                // Cancellation during the request is not rethrown; it becomes an "err" result
                // carrying the cancel text.
                return@withContext RR<T>("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR<T>(
                    "err",
                    I18nHelper.getStr(R.string.hc_request_failed_check_network)
                )
            }

            // 2. 以 UTF-8 流式读取完整响应体
            val bodyString: String? = try {
                response.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                // A null body skips decoding and ends in the parse-failed result below.
                null
            }

            // 3. 先解析为 JsonElement，再按类型解码；解码失败视为解析失败
            val baseResponse: RR<T>? = bodyString?.let {
                try {
                    val element = GlobalLenientParser.json.parseToJsonElement(it)
                    try {
                        // Syntax errors and type mismatches both yield null, so both reach the
                        // same parse-failed message.
                        GlobalLenientParser.decodeElement(element, serializer<RR<T>?>())
                    } catch (e: Exception) {
                        null
                    }
                } catch (e: Exception) {
                    Log.e("KSJ" , "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }

            if (baseResponse == null) {
                return@withContext RR<T>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }

            // 4. 未登录 / 未实名拦截
            if (baseResponse.state == "no_login" || baseResponse.msg == "no_login") {
                // Login is checked first, so a response flagged for both login and real name only
                // queues the login jump.
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR<T>("err", I18nHelper.getStr(R.string.hc_session_expired))
            }
            // Besides the exact codes, any msg containing the localized real-name text also
            // triggers the real-name jump.
            if (baseResponse.state == "no_idcard" || baseResponse.msg == "no_idcard" || baseResponse.msg.contains(
                    I18nHelper.getStr(R.string.hc_register_real_name))
            ) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                return@withContext RR<T>(
                    "err",
                    I18nHelper.getStr(R.string.hc_not_verified)
                )
            }

            baseResponse
        }

        // 5. 结果分发
        withContext(Dispatchers.Main) {
            // Exceptions thrown inside deliverParsedResult also reach onFailure below.
            deliverParsedResult(rr, cb)
        }
    } catch (e: Exception) {
        // localizedMessage may be null, so onFailure can receive null.
        cb.onFailure(e.localizedMessage)
    }
}
