/*
 * Posts the query map through JPApiHelper and turns the reply into an RR response, so the caller
 * never receives a thrown exception. Network failures, cancellation and parse failures each become
 * an "err" response with a localized message. Session-expired and missing-real-name replies first
 * queue a login or real-name jump task, then are also returned as errors. Any other decoded reply
 * is returned unchanged.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

class TransactionListRequest(
    private val map: TreeMap<String, Any?>
) {
    suspend fun request(): RR<List<TradeGoodInfoVo>?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return errorResponse(R.string.cancel)
        } catch (e: Exception) {
            return errorResponse(R.string.hc_request_failed_check_network)
        }
        val rr = try {
            decode(body)
        } catch (e: Exception) {
            // A throwing decode and a null result both end in the same parse-failed error.
            null
        } ?: return errorResponse(R.string.hc_data_parse_failed)
        // The login check runs before the real-name check, so a reply matching both only queues
        // the LOGIN task.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return errorResponse(R.string.hc_session_expired)
        }
        // Besides the "no_idcard" code, this also matches any msg containing the localized
        // real-name prompt text.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return errorResponse(R.string.hc_not_verified)
        }
        return rr
    }

    // Stream or JSON syntax failures yield null so the caller reports a parse error.
    private fun decode(body: ResponseBody): RR<List<TradeGoodInfoVo>?>? {
        val parser = GlobalLenientParser
        val stream = body.byteStream()
        val raw = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }
        val jsonElement: JsonElement = try {
            parser.json.parseToJsonElement(raw)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }
        // Because the serializer is nullable, decoding can still return null even when the JSON
        // syntax is valid.
        return parser.decodeElement(
            jsonElement,
            RR.serializer(ListSerializer(TradeGoodInfoVo.serializer()).nullable).nullable
        )
    }

    /**
     * Only state and msg are set, and state "err" makes TransactionListCallback treat the response
     * as a failure.
     */
    private fun errorResponse(resId: Int): RR<List<TradeGoodInfoVo>?> {
        return RR(
            state = "err",
            msg = I18nHelper.getStr(resId)
        )
    }
}
