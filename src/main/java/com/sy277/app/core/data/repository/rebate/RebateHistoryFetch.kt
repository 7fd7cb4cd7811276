/*
 * Posts the request map, reads the response body as lenient JSON into an RR of rebate items, and
 * turns each failure into RR("err", localized message). Network, cancellation and parse failures
 * each get their own message. Session-expired and real-name states also queue a LOGIN or SMRZ jump
 * task. Only a parsed response that matches none of these cases is returned unchanged.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateServerItem
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

/**
 * 返利记录：请求接口并解析为 [RR]（见 [parseRebateHistory]）。
 */
internal suspend fun fetchRebateHistory(map: TreeMap<*, *>): RR<List<RebateServerItem>?> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (t: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // 解析过程中的任何异常都按解析失败处理
    val rr = try {
        parseRebateHistory(body)
    } catch (_: Exception) {
        null
    }
    return when {
        rr == null -> RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        // This is checked before real-name, so a response with state "no_login" and msg
        // "no_idcard" only queues the login jump.
        rr.state == "no_login" || rr.msg == "no_login" -> {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // This also matches any message that contains the localized real-name text, not just the
        // exact code.
        rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        else -> rr
    }
}

/** 以 UTF-8 读取响应体并宽松解析；读取或 JSON 语法出错时返回 null。 */
private fun parseRebateHistory(body: ResponseBody): RR<List<RebateServerItem>?>? {
    val parser = GlobalLenientParser
    val stream = body.byteStream()
    val text = try {
        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: " + e.message)
        return null
    }
    val element: JsonElement = try {
        parser.json.parseToJsonElement(text)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
        return null
    }
    // A null or thrown result here is reported by the caller as a parse failure.
    return parser.decodeElement(
        element,
        RR.serializer(ListSerializer(RebateServerItem.serializer()).nullable).nullable
    )
}
