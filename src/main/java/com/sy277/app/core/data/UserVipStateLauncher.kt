/*
 * Fetches the VIP page state by posting the given parameter map, then reading and leniently
 * parsing the response body into an RR on the IO dispatcher. It reports the result to the callback
 * on the main dispatcher. Failures of the post, the stream read or the parse all become an RR with
 * state "err" and a localized message, so the main-thread step only has to check the state. Login
 * and real-name flags also queue a jump task before returning an error. The callback receives
 * either onSuccess or onFailure, followed by onAfter.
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
import com.sy277.v31.vip.VipPageDataVo
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

/**
 * 请求会员状态：在 IO 线程请求并解析，再回到主线程回调结果。
 */
suspend fun loadUserVipState(callback: OnCallback<VipPageDataVo>, map: TreeMap<String, Any?>) {
    try {
        val resp: RR<VipPageDataVo?> = withContext(Dispatchers.IO) {
            val body = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                // A cancellation thrown by the post is turned into an "err" result carrying the
                // cancel text, instead of being rethrown at this point.
                return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_request_failed_check_network)
                )
            }
            val rr: RR<VipPageDataVo?>? = try {
                val parser = GlobalLenientParser
                val ts = parser.json
                val stream = body.byteStream()
                val responseStr: String? = try {
                    // 直接读取文本流
                    stream.bufferedReader().use { it.readText() }
                } catch (e: Exception) {
                    // 读取失败时打印并返回 null
                    println("❌ [Lenient] 流读取失败: ${e.message}")
                    // A null read skips parsing and ends in the parse-failed error below.
                    null
                }

                // 如果读到了内容，手动解析并转为 RR
                if (responseStr != null) {

                    val element = try {
                        // 🔥 关键：如果格式错了，这里 catch 住并返回 null
                        ts.parseToJsonElement(responseStr)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null // 直接返回 null，不崩
                    }

                    if (element == null) {
                        null
                    } else {
                        // Both the RR and its data are decoded as nullable, so a literal JSON null
                        // body gives a null rr. Exceptions thrown while decoding are caught by the
                        // outer catch.
                        parser.decodeElement(element, RR.serializer(VipPageDataVo.serializer().nullable).nullable)
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }

            // This is reached when the stream could not be read, when the JSON has a syntax error,
            // or when the body decodes to null.
            if (rr == null) {
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }

            // handle special flags
            if (rr.state == "no_login" || rr.msg == "no_login") {
                // The login jump is queued under the key "LOGIN" before the session-expired error
                // is returned.
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_session_expired)
                )
            }
            // This check runs after the login check, so "no_login" takes precedence. It also
            // matches any message that contains the localized register-real-name text.
            if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
                    I18nHelper.getStr(
                        R.string.hc_register_real_name
                    )
                )
            ) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_not_verified)
                )
            }

            rr
        }

        // back to main thread to invoke callbacks
        withContext(Dispatchers.Main) {
            // Only the state "ok" counts as success. The data passed on may still be null.
            if (resp.state == "ok") {
                callback.onSuccess(resp.data)
            } else {
                callback.onFailure(resp.msg)
            }
            // onAfter runs after both the success and the failure branch.
            callback.onAfter()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it propagates, because the general catch below would
        // otherwise swallow it.
        throw e
    } catch (e: Exception) {
        // fallback: report the error
        callback.onFailure(e.localizedMessage)
    }
}
