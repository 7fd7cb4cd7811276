/*
 * Posts the payment parameters and converts the reply into an RR result instead of throwing. Each
 * failing stage returns an "err" RR with a localized message, and unreadable or malformed text
 * becomes null and ends in the parse-failed result. Replies flagged as logged-out or lacking
 * real-name verification queue the matching jump task and are replaced by an error. Any other
 * reply is returned as decoded.
 */
package com.sy277.app.ui.pay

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

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

suspend fun parseConfirmPay(map: Map<String, Any?>): RR<PayInfoData?> {
    val responseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation of the post is returned as an "err" result with the cancel text, not
        // rethrown.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val stream = try {
        responseBody.byteStream()
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val raw = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}") // 这里能捕获到 IOException
        // Null here skips parsing and reaches the parse-failed return at rr == null.
        null
    }
    val element: JsonElement? = try {
        raw?.let { GlobalLenientParser.json.parseToJsonElement(it) }
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        null
    }
    val rr: RR<PayInfoData?>? = try {
        element?.let {
            GlobalLenientParser.decodeElement(
                it,
                RR.serializer(PayInfoData.serializer().nullable).nullable
            )
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // Either field can carry the marker, and the login check runs first, so a reply matching both
    // queues only LOGIN.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
