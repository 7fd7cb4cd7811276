/*
 * Posts the parameter map and turns the raw response into an RR on the IO dispatcher, then reports
 * it to the callback on the main thread. fetchPayInfo returns network, read and parse failures as
 * "err" results with localized messages instead of throwing. It also swaps login and real-name
 * states for queued jumps.
 */
package com.sy277.app.ui.pay

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiLoginTask
import com.sy277.response.api.JPApiSmrzTask
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException

// Fetch pay info and handle errors including JP jumps
class RechargeConfirmTask(
    private val cb: OnCallback<PayInfoData>,
    private val map: TreeMap<String, Any>
) {
    /**
     * onAfter runs only when a result was produced. If an exception escapes, the catch calls
     * onFailure without onAfter.
     */
    suspend fun confirm() {
        try {
            val r = withContext(Dispatchers.IO) { fetchPayInfo() }
            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success. Mapped "err" results arrive here as failures
                // that carry their localized message.
                if (r.state == "ok") cb.onSuccess(r.data) else cb.onFailure(r.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetchPayInfo(): RR<PayInfoData?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        val rr = try {
            val stream = body.byteStream()
            val b = try {
                // Reads the whole body as UTF-8 text, and use closes the reader afterwards.
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }
            val ele = try {
                GlobalLenientParser.json.parseToJsonElement(b)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }
            // A null decode result is treated the same as a parse failure.
            GlobalLenientParser.decodeElement(ele, RR.serializer(PayInfoData.serializer().nullable).nullable)
                ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
        return when {
            // Session expiry can match on either state or msg. The login jump is queued, and a
            // generic expired-session error replaces the server response.
            rr.state == "no_login" || rr.msg == "no_login" -> {
                JumpQueueManager.add("LOGIN", JPApiLoginTask)
                RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }
            // The real-name case also matches when msg contains the localized real-name phrase.
            rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                    rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ", JPApiSmrzTask)
                RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }
            else -> rr
        }
    }
}
