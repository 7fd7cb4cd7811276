/*
 * Posts the parameter map on the IO dispatcher, turns the response body into an RR result and
 * reports it to the callback on the main thread. fetchResponse converts request errors,
 * cancellation, unreadable bodies and unparsable JSON into an "err" RR with a localized message.
 * Login and real-name states also queue a jump task before becoming "err". run then calls
 * onSuccess with data only when state is "ok", otherwise onFailure with msg, and calls onAfter
 * after either branch.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.VerifyJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

class CancelTradePayOrderLaunch(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any?>
) {
    suspend fun run() {
        try {
            val rr = withContext(Dispatchers.IO) {
                this@CancelTradePayOrderLaunch.fetchResponse()
            }
            withContext(Dispatchers.Main) {
                kotlin.run {
                    if ("ok" == rr.state) {
                        cb.onSuccess(rr.data)
                    } else {
                        cb.onFailure(rr.msg)
                    }
                    cb.onAfter()
                }
            }
        } catch (e: Exception) {
            // Exceptions that escape the block above reach onFailure on the caller's context, and
            // onAfter is not called on this path.
            cb.onFailure(e.getLocalizedMessage())
        }
    }

    private suspend fun fetchResponse(): RR<String?> {
        val body: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR<String?>(
                "err", I18nHelper.getStr(
                    R.string.cancel
                )
            )
        } catch (e: Exception) {
            return RR<String?>(
                "err", I18nHelper.getStr(
                    R.string.hc_request_failed_check_network
                )
            )
        }

        // 转字符串
        val text: String? = try {
            // use closes the reader even when reading fails, and a failure leaves text null, which
            // ends in the parse-failed result below.
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: " + e.message)
            null
        }
        // JSON 解析，出错时记录日志并继续
        val element: JsonElement? = try {
            // A null text skips parsing and leaves element null.
            text?.let { GlobalLenientParser.json.parseToJsonElement(it) }
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
            null
        }

        // 手动解码
        val rr: RR<String?>? = try {
            // A null element, a JSON null or a decoding error all give a null rr.
            element?.let {
                GlobalLenientParser.decodeElement(
                    it,
                    RR.serializer(String.serializer().nullable)
                        .nullable
                )
            }
        } catch (e: Exception) {
            null
        }

        // 业务层判断
        if (rr == null) {
            return RR<String?>(
                "err", I18nHelper.getStr(
                    R.string.hc_data_parse_failed
                )
            )
        }

        // Both fields are checked, so state "err" with msg "no_login" still queues the login jump.
        if ("no_login" == rr.state || "no_login" == rr.msg) {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR<String?>(
                "err",
                I18nHelper.getStr(R.string.hc_session_expired)
            )
        }
        // rr is returned unchanged only when neither field is "no_idcard" and msg lacks the
        // localized real-name text; state "ok" with that text in msg still becomes "err". The
        // login check runs first, so a "no_login" response never queues this jump.
        if ("no_idcard" != rr.state && "no_idcard" != rr.msg && !rr.msg
                .contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            return rr
        } else {
            JumpQueueManager.add("SMRZ", VerifyJumpTask)
            return RR<String?>(
                "err",
                I18nHelper.getStr(R.string.hc_not_verified)
            )
        }
    }
}
