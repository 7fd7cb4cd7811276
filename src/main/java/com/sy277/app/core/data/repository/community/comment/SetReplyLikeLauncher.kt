/*
 * Sends the reply-like request off the main thread, reads the response body as UTF-8 text, parses
 * it leniently into an RR envelope, and reports the outcome to the callback on the main thread. On
 * the IO side, network errors, cancellation, unreadable or unparsable bodies, and login or
 * real-name checks all become an RR with state "err" and a localized message. The main-thread
 * block therefore handles success and failure through a single path. Login and real-name failures
 * also queue a jump with JumpQueueManager before they return.
 */
package com.sy277.app.core.data.repository.community.comment

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * 请求回复点赞接口，解析结果后在主线程回调
 */
internal class SetReplyLikeLauncher(
    private val cb: OnCallback<String>,
    private val map: TreeMap<String, String>,
) {
    /**
     * Must be called from a coroutine. cb.onAfter runs only when the main-thread block is reached,
     * not when the outer catch handles an exception.
     */
    suspend fun launch() {
        try {
            val resp = withContext(Dispatchers.IO) {
                val json = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    // Cancellation during the post is returned as an ordinary "err" result instead
                    // of being rethrown.
                    return@withContext RR<String?>("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR<String?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }
                val parsed = try {
                    val stream = json.byteStream()
                    val content = try {
                        InputStreamReader(stream, Charsets.UTF_8)
                            .buffered()
                            .use { it.readText() }
                    } catch (e: Exception) {
                        println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                        // A read failure leaves content null, so element and parsed are null too,
                        // and the result below is hc_data_parse_failed.
                        null
                    }
                    val element = content?.let { text ->
                        try {
                            GlobalLenientParser.json.parseToJsonElement(text)
                        } catch (e: Exception) {
                            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                            null
                        }
                    }
                    element?.let {
                        GlobalLenientParser.decodeElement(
                            it,
                            RR.serializer(String.serializer().nullable).nullable
                        )
                    }
                } catch (e: Exception) {
                    return@withContext RR<String?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
                // A null here covers a failed read, a JSON syntax error or the decoder returning
                // null, and all three get the same parse-failed message.
                val rr = parsed
                    ?: return@withContext RR<String?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                // 登录失效：排队跳转登录
                if (rr.state == "no_login" || rr.msg == "no_login") {
                    JumpQueueManager.add("LOGIN") { }
                    return@withContext RR<String?>("err", I18nHelper.getStr(R.string.hc_session_expired))
                }
                // 未实名：排队跳转实名认证
                if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                    rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
                ) {
                    // The condition above also matches any msg that contains the localized
                    // hc_register_real_name text, not only the exact "no_idcard" code.
                    JumpQueueManager.add("SMRZ") { }
                    return@withContext RR<String?>("err", I18nHelper.getStr(R.string.hc_not_verified))
                }
                rr
            }
            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success. For example, a server reply with state "fail"
                // passes through the IO block unchanged and reaches onFailure with the server's
                // own msg.
                if (resp.state == "ok") {
                    cb.onSuccess(resp.data)
                } else {
                    cb.onFailure(resp.msg)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Exceptions that escape either withContext end up here, and in that case onAfter is
            // not called.
            cb.onFailure(e.localizedMessage)
        }
    }
}
