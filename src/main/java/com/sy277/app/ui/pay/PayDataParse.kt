/*
 * Posts the map with do277Post and turns the reply into an RR<StoreDataBean?>. A failure at any
 * stage (request, stream read, JSON syntax or decoding) returns an "err" RR with a localized
 * message. A reply flagged no_login or no_idcard queues a jump task and becomes an error RR.
 */
package com.sy277.app.ui.pay

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.RR
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

suspend fun parsePayData(map: Map<String, Any?>): RR<StoreDataBean?>{
    val responseBody: ResponseBody
    try {
        responseBody = JPApiHelper.do277Post(map)
    } catch (ce: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val text = try {
        // use closes the reader, and with it the body stream, after the text is read.
        responseBody.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val element: JsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(text)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val rr = try {
        // Both the RR and its data are nullable, so a JSON null decodes to null and gets the
        // parse-failed error.
        GlobalLenientParser.decodeElement(
            element,
            RR.serializer(
                StoreDataBean.serializer().nullable
            ).nullable
        ) ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // A msg that contains the localized hc_register_real_name text also starts the real-name jump.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard"|| rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}
