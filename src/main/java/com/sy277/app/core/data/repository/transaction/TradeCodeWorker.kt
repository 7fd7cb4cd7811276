/*
 * Sends the trade-code POST and turns the body into a result holding PayInfoData, mapping each
 * failure to an "err" result with a localized message. Network errors, cancellation and unreadable
 * or malformed bodies return early, and responses signalling login or real-name requirements first
 * queue a jump task.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import kotlin.text.Charsets

internal class TradeCodeWorker(private val map: TreeMap<String, Any?>) {
    suspend fun run(): RR<PayInfoData?> {
        val rawResponse: okhttp3.ResponseBody = try {
            // Cancellation is caught before the general Exception branch so it yields the cancel
            // message instead of the network-failure one.
            JPApiHelper.do277Post(map)
        } catch (e: kotlinx.coroutines.CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_request_failed_check_network)
            )
        }

        // Read and parse the body leniently; a read or syntax error yields null.
        val responseData: RR<PayInfoData?>? = try {
            val parser = GlobalLenientParser
            val stream = rawResponse.byteStream()
            val text: String? = try {
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                null
            }
            val element = text?.let {
                try {
                    parser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                    null
                }
            }
            element?.let {
                // The serializer makes the whole response nullable as well as its data, so
                // decoding may yield null, which the check below treats as a parse failure.
                parser.decodeElement(it, RR.serializer(PayInfoData.serializer().nullable).nullable)
            }
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        if (responseData == null) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // Either field may carry the marker; the jump task is queued before returning, so the
        // caller only sees an error result.
        if (responseData.state == "no_login" || responseData.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // Also matches any msg containing the localized real-name text, so such server messages
        // trigger the same jump.
        if (
            responseData.state == "no_idcard"
            || responseData.msg == "no_idcard"
            || responseData.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        // Any other response, including non-ok states, passes through unchanged.
        return responseData
    }
}
