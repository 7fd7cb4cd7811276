/*
 * Sends the map as a POST through JPApiHelper.do277Post, reads the reply body as UTF-8 text and
 * decodes it leniently into RR<String?>. Inside the IO block, network errors, cancellation,
 * unreadable streams, bad JSON and failed decodes all become an RR with state "err" and a
 * localized message. That way the Main step only branches on state. Login and real-name replies
 * also queue a task with JumpQueueManager before being reported as errors.
 */
package com.sy277.app.core.data.repository.community.qa

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelperApiCallWithSerializationLoginTask
import com.sy277.response.api.JPApiHelperApiCallWithSerializationRealNameTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// Posts the answer on the IO dispatcher, parses the reply leniently and reports it to the callback on the main thread.
fun CoroutineScope.userAnswerQuestionLaunchWithParser(
    cb: OnCallback<String>,
    map: TreeMap<String, Any?>
) : Job  {
    return this.launch {
        try {
            val resp: RR<String?> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                val requestResult = try {
                    com.sy277.response.api.JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    // Cancellation of the request is turned into an "err" result carrying the
                    // cancel message rather than rethrown.
                    return@withContext RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // --- 核心解析逻辑 ---
                val rawResponse: RR<String?>? = try {
                    val stream = requestResult.byteStream()
                    val rawString = try {
                        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        // A null here makes the let below skip parsing, so rawResponse ends up
                        // null and the parse-failed error is returned.
                        null
                    }

                    rawString?.let { str ->
                        val jsonElement = try {
                            GlobalLenientParser.json.parseToJsonElement(str)
                        } catch (e: Exception) {
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                            null
                        }
                        jsonElement?.let { jsonElement ->
                            GlobalLenientParser.decodeElement(
                                jsonElement, RR.serializer(String.serializer().nullable).nullable)
                        }
                    }
                } catch (e: Exception) {
                    // Any other exception, including one from byteStream or decodeElement, also
                    // collapses to null.
                    null
                }

                val result = rawResponse ?: return@withContext RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))

                // Order matters: a reply whose state is "no_login" but whose msg mentions
                // real-name registration takes the login branch only.
                when {
                    (result.state == "no_login" || result.msg == "no_login") -> {
                        com.sy277.app2.jp.auth.JumpQueueManager.add("LOGIN", JPApiHelperApiCallWithSerializationLoginTask)
                        RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
                    }
                    (result.state == "no_idcard" || result.msg == "no_idcard" || result.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) -> {
                        com.sy277.app2.jp.auth.JumpQueueManager.add("SMRZ", JPApiHelperApiCallWithSerializationRealNameTask)
                        RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
                    }
                    else -> result
                }
            }
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                // Only state exactly "ok" counts as success, and data may still be null; onAfter
                // runs after either outcome.
                if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Runs on the launch scope's own dispatcher rather than Main, and onAfter is not
            // called on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
