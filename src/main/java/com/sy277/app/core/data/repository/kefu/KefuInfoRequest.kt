/*
 * Posts the request map and decodes the body into RR. Network, cancellation, parse, login and
 * real-name failures become "err" results with localized messages instead of exceptions. The login
 * and real-name cases also queue a jump task.
 */
package com.sy277.app.core.data.repository.kefu

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.kefu.KefuInfoData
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
import okhttp3.ResponseBody

/**
 * 客服信息：HTTP 请求 + 解析 + 跳转处理。
 */
suspend fun requestKefuInfo(map: TreeMap<*, *>): RR<KefuInfoData> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val rr = try {
        parseKefuResponse(body)
    } catch (e: Exception) {
        // A null decode result and a thrown decode error both become the parse-failed result.
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // Real-name checks also match the localized hint text inside msg.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}

/**
 * 读取并解析响应体；读取失败或 JSON 语法错误时返回 null，解码异常向上抛出。
 */
@Suppress("UNCHECKED_CAST")
private fun parseKefuResponse(body: ResponseBody): RR<KefuInfoData>? {
    val jsonString = try {
        body.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }
    val element = try {
        GlobalLenientParser.json.parseToJsonElement(jsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }
    // The nullable serializers let a JSON null decode without throwing, and the cast drops the
    // nullable data type.
    return GlobalLenientParser.decodeElement(
        element,
        RR.serializer(KefuInfoData.serializer().nullable).nullable
    ) as RR<KefuInfoData>?
}
