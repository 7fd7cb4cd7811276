package com.sy277.app.core.data.repository.community.comment

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class CommentReplyLauncher constructor(private val cb: OnCallback, private val map: TreeMap<String, Any>?) {

    suspend fun run() {
        try {
            val jsonData = withContext(Dispatchers.IO) {
                val response = try {
                    JPApiHelper.do277Post(map)
                } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                    // Cancellation becomes an "err" result here instead of propagating, so the
                    // callback still reports it.
                    return@withContext RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                try {
                    val stream = response.byteStream()
                    val rawJson = try {
                        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }

                    val element = if (rawJson == null) null else try {
                        GlobalLenientParser.json.parseToJsonElement(rawJson)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }

                    val rr = if (element != null) {
                        GlobalLenientParser.decodeElement(element, RR.serializer(String.serializer().nullable).nullable)
                    } else null

                    // A failed read, a syntax error and a failed decode all leave rr null and
                    // collapse into one parse-failed result.
                    if (rr == null) {
                        RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
                    } else if ("no_login" == rr.state || "no_login" == rr.msg) {
                        // 登录失效 → 跳转登录
                        JumpQueueManager.add("LOGIN", LoginJumpTask)
                        // Both the state and msg fields are checked, so either one carrying
                        // "no_login" queues the login jump.
                        RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
                    } else if ("no_idcard" == rr.state || "no_idcard" == rr.msg || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                        // 未实名 → 跳转实名认证
                        JumpQueueManager.add("SMRZ", SmrzJumpTask)
                        // Also matches by message text, so this depends on the server wording
                        // containing the localized real-name string.
                        RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
                    } else {
                        // 其他错误 → 直接透传
                        rr
                    }
                } catch (e: Exception) {
                    RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
            }


            val rr = jsonData
            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success; every other result, passed-through server
                // errors included, goes to onFailure with msg.
                if (rr.state == "ok") {
                    cb.onSuccess(rr.data)
                } else {
                    cb.onFailure(rr.msg)
                }
                // Called after either outcome, always after onSuccess or onFailure.
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Runs on the caller's dispatcher rather than Main, and onAfter is skipped on this
            // path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
