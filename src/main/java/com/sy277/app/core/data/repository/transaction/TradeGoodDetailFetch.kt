/*
 * Posts the sorted parameter map and turns the response body into an RR. Failures are returned as
 * an RR with state "err" and a localized message. Transport errors, unreadable streams, malformed
 * JSON and undecodable payloads each produce such an error result. A decoded reply that signals a
 * missing login or real-name verification also queues a jump task before being turned into an
 * error.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

internal class TradeGoodDetailFetch(private val map: TreeMap<String, Any>) {
    suspend operator fun invoke(): RR<TradeGoodDetailInfoData?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Cancellation is caught before the general Exception branch, so it gets its own
            // message, and it is returned rather than rethrown.
            return RR("err", I18nHelper.getStr(com.sy277.app.R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network))
        }

        val rr = try {
            val stream = body.byteStream()
            val text = try {
                // The use block closes the reader and the underlying body stream even when
                // readText throws. A read failure yields null, which ends in the parse-failed
                // result.
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            text?.let {
                val el = try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
                el?.let {
                    // Both the envelope and its data are declared nullable, so a null decode
                    // result reaches the elvis below like any other null and returns the
                    // parse-failed error.
                    GlobalLenientParser.decodeElement<RR<TradeGoodDetailInfoData?>?>(
                        it,
                        RR.serializer<TradeGoodDetailInfoData?>(TradeGoodDetailInfoData.serializer().nullable).nullable
                    )
                }
            }
        } catch (e: Exception) {
            null
        } ?: return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))

        // Session or real-name failures queue a navigation task and are reported as errors.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired))
        }
        // Besides the state and code checks, any msg containing the localized real-name string
        // also triggers the verification jump.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified))
        }
        return rr
    }
}
