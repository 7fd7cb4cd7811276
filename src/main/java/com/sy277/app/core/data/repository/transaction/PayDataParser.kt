/*
 * Posts the request map and turns the response body into an RR of TradePayDataData. At each
 * failing stage it returns an "err" RR with a localized message instead of throwing. The stages
 * run in order: request, stream, read text, lenient JSON parse, typed decode, then checks for
 * login and real-name errors. Those two checks also queue a jump task in JumpQueueManager before
 * returning a failure.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transaction.TradePayDataData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

/**
 * 支付数据解析器
 */
internal class PayDataParser(private val map: TreeMap<String, Any?>) {

    suspend fun parse(): RR<TradePayDataData?> {
        // Cancellation is caught first so it is reported as a cancel message rather than a network
        // failure; both branches return instead of rethrowing.
        val respBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return failed(I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return failed(I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val stream = try {
            respBody.byteStream()
        } catch (e: Exception) {
            return failed(I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        val jsonString = try {
            stream.bufferedReader().use { it.readText() }
        } catch (inputEx: Exception) {
            println("❌ [Lenient] 流读取失败: ${inputEx.message}")
            return failed(I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        val jsonElement = try {
            GlobalLenientParser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return failed(I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // Decode failures become null, so they join the null-result path below.
        val parseResult = try {
            GlobalLenientParser.decodeElement(
                jsonElement,
                RR.serializer(TradePayDataData.serializer().nullable).nullable
            )
        } catch (e: Exception) {
            null
        }

        val resp = parseResult ?: return failed(I18nHelper.getStr(R.string.hc_data_parse_failed))

        // 处理错误响应
        if (resp.state == "no_login" || resp.msg == "no_login") {
            // Both state and msg are checked, so either field carrying no_login triggers the login
            // jump.
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return failed(I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Besides the no_idcard code, any msg containing the localized real-name text also counts.
        if (resp.state == "no_idcard" || resp.msg == "no_idcard" ||
            resp.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return failed(I18nHelper.getStr(R.string.hc_not_verified))
        }

        // Any other state, including non-ok ones, passes through unchanged for PayDataCallback to
        // route.
        return resp
    }

    private fun failed(msg: String) = RR<TradePayDataData?>(state = "err", msg = msg)
}
