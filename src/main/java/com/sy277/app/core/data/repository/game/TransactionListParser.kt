/*
 * Posts the parameters, reads the body as UTF-8 text, parses it leniently into a JSON tree, then
 * decodes an RR holding a TradeGoodInfoVo list. Each failing stage returns its own localized "err"
 * RR instead of throwing. A login or real-name rejection queues a LOGIN or SMRZ jump task before
 * returning.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.RR
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.loginJumpTask
import com.sy277.response.api.verifyJumpTask
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap

// 发起请求并解析响应;未登录或未实名时加入对应跳转任务并返回错误结果。
// @param map 请求参数
// @return 解析后的 RR;请求、解析或鉴权失败时返回 state 为 "err" 的 RR
internal suspend fun parseTransactionList(
    map: TreeMap<String, Any>
): RR<List<TradeGoodInfoVo>> {
    // Cancellation is caught before the general handler, so it gets the cancel message rather than
    // the network one.
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: java.util.concurrent.CancellationException) {
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }
    // This one result is returned for every read, syntax or decode failure below.
    val failResp = RR<List<TradeGoodInfoVo>>(
        state = "err",
        msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
    )
    val bodyStr = try {
        body.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return failResp
    }
    val rootElement = try {
        GlobalLenientParser.json.parseToJsonElement(bodyStr)
    } catch (e: Exception) {
        Log.e( "KSJ", "❌ JSON 语法错误: ${e.message}")
        return failResp
    }
    // A decode exception and a decoded null both fall through the elvis to failResp.
    val rr = try {
        GlobalLenientParser.decodeElement<RR<List<TradeGoodInfoVo>>?>(
            rootElement,
            RR.serializer(ListSerializer(TradeGoodInfoVo.serializer())).nullable
        )
    } catch (e: Exception) {
        null
    } ?: return failResp

    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_session_expired)
        )
    }
    // This runs after the login check, so a response that is both no_login and no_idcard queues
    // only LOGIN. The contains check also matches messages that embed the localized real-name
    // text.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", verifyJumpTask)
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_not_verified)
        )
    }
    return rr
}
