/*
 * Sends a form-style POST built from the given map on an IO coroutine, turns the response body
 * into an RR result, and reports it to the callback on the main thread. Network, read, syntax and
 * decode failures each become an "err" RR with a localized message instead of throwing. Responses
 * flagged as not logged in or not real-name verified queue a jump task and are reported as
 * failures.
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RealNameJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// --- 普通表单请求 ---
fun TaskViewRepository.launchUserSign(cb: OnCallback<String>, map: TreeMap<String, Any?>) {
    // The scope is created per call and neither stored nor returned, so the caller cannot cancel
    // this job.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val rr: RR<String?> = withContext(Dispatchers.IO) {
                val body = try {
                    JPApiHelper.do277Post(map)
                } catch (_: CancellationException) {
                    // Cancellation during the request becomes an "err" result with a cancel
                    // message instead of propagating.
                    return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // Lenient parsing: any read or syntax failure yields null
                val parsed: RR<String?>? = try {
                    val stream = body.byteStream()
                    val rawString = try {
                        // use closes the reader, and with it the body stream, once the whole text
                        // is read.
                        stream.bufferedReader().use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }

                    // A failed read leaves rawString null, so parsing is skipped and element stays
                    // null.
                    val element = rawString?.let {
                        try {
                            GlobalLenientParser.json.parseToJsonElement(it)
                        } catch (e: Exception) {
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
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
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }

                when {
                    // A null here covers a read failure, a syntax error or a null decode result.
                    parsed == null -> RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                    // The login check runs first, so a body marked "no_login" queues only LOGIN
                    // even if its msg also mentions real-name registration.
                    parsed.state == "no_login" || parsed.msg == "no_login" -> {
                        JumpQueueManager.add("LOGIN", LoginJumpTask)
                        RR("err", I18nHelper.getStr(R.string.hc_session_expired))
                    }
                    // Matches "no_idcard" in state or msg, or any msg containing the localized
                    // real-name registration text.
                    parsed.state == "no_idcard" || parsed.msg == "no_idcard" || parsed.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                        JumpQueueManager.add("SMRZ", RealNameJumpTask)
                        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
                    }
                    else -> parsed
                }
            }

            withContext(Dispatchers.Main) {
                // Any state other than "ok" counts as failure and passes rr.msg.
                if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(rr.msg)
                cb.onAfter()
            }

        } catch (e: Exception) {
            // This runs on the IO thread, not Main, and onAfter is not called on this path.
            cb.onFailure(e.localizedMessage)
        }
    }
}
