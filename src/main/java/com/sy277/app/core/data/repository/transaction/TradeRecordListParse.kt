/*
 * Posts the request map, reads the reply as UTF-8 text and decodes it leniently into an RR holding
 * a nullable trade goods list. Cancellation, network errors and unreadable or malformed bodies all
 * become an "err" RR with a localized message. Login and real-name rejections also queue a jump
 * task before returning an error. Other replies, including non-ok states, pass through for the
 * deliver step to route.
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
import com.sy277.response.api.SmrzJumpTask
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException

suspend fun tradeRecordListParse(map: TreeMap<String, Any>): RR<List<TradeGoodInfoVo>?> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val rr = parseTradeRecordBody(body)
        ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    // Either field carrying no_login counts, and any returned data is dropped.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // Also matches when the localized registration hint appears anywhere inside msg.
    return if (rr.state == "no_idcard"
        || rr.msg == "no_idcard"
        || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        rr
    }
}

/**
 * Returns null at each of the three stages so that the caller maps them all to one parse-failed
 * result.
 */
private fun parseTradeRecordBody(body: ResponseBody): RR<List<TradeGoodInfoVo>?>? {
    val text = try {
        InputStreamReader(body.byteStream(), Charsets.UTF_8).use { reader -> BufferedReader(reader, 8192).use { it.readText() } }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }
    val element = try {
        GlobalLenientParser.json.parseToJsonElement(text)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }
    return try {
        GlobalLenientParser.decodeElement(
            element,
            RR.serializer(ListSerializer(TradeGoodInfoVo.serializer()).nullable).nullable
        )
    } catch (e: Exception) {
        null
    }
}
