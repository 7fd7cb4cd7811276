/*
 * Fetches the user's points data: posts the parameters on the IO dispatcher, reads the body as
 * UTF-8 text and leniently decodes it into an RR of UserIntegralDataKt. Unlike an event-posting
 * task, it returns the RR to the caller. Request, read and decode failures shown here come back as
 * an RR with state "err" and a localized message instead of an exception, so the caller branches
 * on the result. A session-expired or unverified response also queues a LOGIN or SMRZ jump task on
 * JumpQueueManager.
 */
package com.sy277.app.core.data

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.UserIntegralDataKt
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
import kotlinx.serialization.builtins.nullable

private const val TAG = "KSJ"

/**
 * 获取用户积分数据
 * 使用流式读取 + 宽松解析
 */
suspend fun UserIntegralRequest(param: TreeMap<String, String>): RR<UserIntegralDataKt?> =
    withContext(Dispatchers.IO) {
        val responseBody = try {
            JPApiHelper.do277Post(param)
        } catch (e: CancellationException) {
            // 请求已取消
            return@withContext RR<UserIntegralDataKt?>("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return@withContext RR<UserIntegralDataKt?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // 手动读取流
        val content = try {
            responseBody.byteStream()
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        // 解析（仅在读取成功后进行）
        val data = if (content != null) {
            try {
                val jsonElement = try {
                    GlobalLenientParser.json.parseToJsonElement(content)
                } catch (e: Exception) {
                    Log.e(TAG, "❌ JSON 语法错误: ${e.message}")
                    null
                }
                
                if (jsonElement != null) {
                    try {
                        // The outer type is nullable, so a literal JSON null decodes to null and
                        // becomes the parse-failed error at the elvis below rather than throwing.
                        GlobalLenientParser.decodeElement(
                            jsonElement,
                            RR.serializer(UserIntegralDataKt.serializer().nullable).nullable
                        )
                    } catch (e: Exception) {
                        // 数据解析失败，返回错误响应
                        return@withContext RR<UserIntegralDataKt?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                    }
                } else null
            } catch (e: Exception) {
                null
            }
        } else null

        // 如果 data 为 null，返回错误响应而不是 null
        val rr = data ?: return@withContext RR<UserIntegralDataKt?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // 登录状态过期
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN") { LoginJumpTask.doLoginTask() }
            RR<UserIntegralDataKt?>("err", I18nHelper.getStr(R.string.hc_session_expired))
        } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            // The real-name branch also matches when msg merely contains the localized
            // hc_register_real_name text, so this match follows the current locale's string.
            JumpQueueManager.add("SMRZ") { RealNameJumpTask.doVerifyTask() }
            RR<UserIntegralDataKt?>("err", I18nHelper.getStr(R.string.hc_not_verified))
        } else {
            // Any other state, including a server-side error state, is passed through unchanged
            // for the caller to check.
            rr
        }
    }
