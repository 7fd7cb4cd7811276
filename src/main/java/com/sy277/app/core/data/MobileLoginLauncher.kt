/*
 * Posts a login request map on the IO dispatcher, decodes the body into an RR of UserInfoData, and
 * reports the outcome to the callback on the main dispatcher. Cancellation, network errors and
 * bodies that cannot be read or decoded each become an "err" RR carrying a localized message
 * instead of an exception. A decoded result flagged as session-expired or lacking real-name
 * verification queues a jump task with JumpQueueManager and is replaced by an error.
 */
package com.sy277.app.core.data

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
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
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import kotlin.text.Charsets

/**
 * Anything thrown outside the inner handlers lands in the outer catch, which calls onFailure on
 * the caller's dispatcher and skips onAfter.
 */
suspend fun launchMobileLogin(cb: OnCallback<UserInfoData?>, map: TreeMap<String, Any?>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            val responseBody: ResponseBody = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
            }

            // Any exception from decoding also yields null, so every parse failure ends in the
            // parse-failed error below.
            val parsedResponse: RR<UserInfoData?>? = try {
                // Lenient parsing: read the whole body as text, then decode; read or syntax errors give null
                val parser = GlobalLenientParser
                val stream = responseBody.byteStream()
                val text: String? = try {
                    stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                } catch (e: Exception) {
                    println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                    null
                }
                val element: JsonElement? = if (text == null) null else try {
                    parser.json.parseToJsonElement(text)
                } catch (e: Exception) {
                    Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                    null
                }
                if (element == null) {
                    null
                } else {
                    parser.decodeElement(element, RR.serializer(UserInfoData.serializer().nullable).nullable)
                }
            } catch (e: Exception) {
                null
            }

            val rr = parsedResponse ?: return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            // Either field may carry the marker, so state "ok" with msg "no_login" still counts as
            // an expired session.
            val isNoLogin = rr.state == "no_login" || rr.msg == "no_login"
            // Besides the exact marker, any msg containing the localized register-real-name text
            // also counts.
            val isNotRealName = rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                    rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))

            // Session expired: queue a login jump
            if (isNoLogin) {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_session_expired))
            }

            // Real-name verification missing: queue a verification jump
            if (isNotRealName) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)

                return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

            return@withContext rr
        }

        withContext(Dispatchers.Main) {
            // Only state "ok" succeeds, and its data may still be null.
            if ("ok" == rr.state) {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
