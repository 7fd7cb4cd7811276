/*
 * Posts the given parameter map on the IO dispatcher and leniently parses the reply text into an
 * RR<String?>. Network errors, parse errors and special login or real-name states are all turned
 * into an "err" result with a localized message. The login and real-name states also queue a jump
 * task. The final result is then delivered on the main thread: onSuccess with data when state is
 * "ok", otherwise onFailure, and onAfter in both cases.
 */
package com.sy277.app.core.data.repository.main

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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

/**
 * JP接口请求
 */
suspend fun couponRequest(
    cb: OnCallback<String?>,
    map: TreeMap<String, Any>
) {

    try {
        val body: RR<String?> = withContext(Dispatchers.IO) {
            val retrofit: ResponseBody = try {
                // A cancellation thrown by the post becomes a cancel-message result here instead
                // of being rethrown.
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.cancel)
                )
            } catch (e: Exception) {
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
                )
            }

            // ✅ 核心部分：宽松解析响应体，读取或语法失败时视为空结果
            val result: RR<String?>? = try {
                val lenient = GlobalLenientParser
                val stream = retrofit.byteStream()
                val json = try {
                    // The use block closes the reader; a read failure yields null, which ends up
                    // as the parse-failed result.
                    stream.bufferedReader().use { it.readText() }
                } catch (io: Exception) {
                    println("❌ [Lenient] 流读取失败: ${io.message}")
                    null
                }

                val element = json?.let {
                    try {
                        // Malformed JSON also becomes null rather than an exception.
                        lenient.json.parseToJsonElement(it)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }
                }

                element?.let {
                    // The nullable serializer lets a JSON null body decode to null; decode
                    // exceptions fall to the catch below.
                    lenient.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
                }
            } catch (e: Exception) {
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }

            if (result == null) {
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }

            // ✅ 特殊业务响应标识（登录/实名等）
            if (result.state == "no_login" || result.msg == "no_login") {
                // A match on either state or msg queues the login task and replaces the server
                // reply, e.g. {"state":"no_login"} becomes a session-expired error.
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_session_expired)
                )
            }

            // This is checked after the login case, so a reply matching both queues only the login
            // task.
            if (result.state == "no_idcard" || result.msg == "no_idcard" ||
                result.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
            ) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_not_verified)
                )
            }

            // Any other reply passes through unchanged, including non-"ok" states with the
            // server's own msg.
            result
        }

        withContext(Dispatchers.Main) {
            if (body.state == "ok")
                cb.onSuccess(body.data)
            else
                cb.onFailure(body.msg)
            cb.onAfter()
        }

    } catch (err: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting a failure.
        throw err
    } catch (err: Exception) {
        // This path reports on the caller's dispatcher and never calls onAfter.
        cb.onFailure(err.localizedMessage)
    }

}
