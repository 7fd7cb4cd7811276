/*
 * Posts the request map, reads the body as UTF-8 text, and parses it leniently into an RR of
 * TradeData. It then screens the result for login and real-name states. Network, read, syntax and
 * decode failures return an "err" RR with a localized message instead of throwing.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.transaction.TradeData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.NotVerifiedJumpTask
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.nullable

internal suspend fun parseTradeGoodList(map: TreeMap<String, Any>): RR<TradeData> {
    // Cancellation is caught before the general case, so it becomes a result carrying the cancel
    // text rather than propagating.
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val dto = try {
        val stream = body.byteStream()
        // A read failure gives null, which ends at the parse-failed result below.
        val responseText = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        val element = responseText?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }
        // The nullable serializer lets a JSON null decode to null, and the unchecked cast means
        // data can still be null despite the declared type.
        @Suppress("UNCHECKED_CAST")
        element?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(TradeData.serializer().nullable).nullable) as RR<TradeData>?
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // Expired sessions and missing real-name verification queue a jump and report an error instead
    return when {
        // Either field matching counts: state "ok" with msg "no_login" still queues the login
        // jump.
        dto.state == "no_login" || dto.msg == "no_login" -> {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        dto.state == "no_idcard" || dto.msg == "no_idcard" || dto.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
            JumpQueueManager.add("SMRZ", NotVerifiedJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        else -> dto
    }
}
