/*
 * Sends a request to change an item's price and reports the result to a callback.
 * launchModifyGoodPrice runs parseModifyGoodPrice on the IO dispatcher, then on Main calls
 * onSuccess with data when state is "ok", otherwise onFailure with msg, then onAfter.
 * parseModifyGoodPrice turns network, stream and JSON failures into an RR with state "err" and a
 * localized message instead of throwing. For login or real-name responses it also queues a jump
 * task before returning "err".
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperLoginTask
import com.sy277.response.api.JPApiHelperRealNameTask
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody
import java.util.TreeMap

/**
 * 修改物品价格
 */
suspend fun launchModifyGoodPrice(cb: OnCallback<String?>, map: TreeMap<String, Any>) {
    try {
        // IO线程请求
        val rr = withContext(Dispatchers.IO) { parseModifyGoodPrice(map) }
        // UI线程处理result
        withContext(Dispatchers.Main) {
            if (rr.state == "ok") {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        // An exception reaching here skips onAfter and is reported on the caller's context, not
        // explicitly on Main.
        cb.onFailure(e.localizedMessage)
    }
}

suspend fun parseModifyGoodPrice(map: TreeMap<String, Any>): RR<String?> {
    val responseBody: ResponseBody
    try {
        // CancellationException is caught first because it is a subclass of Exception and would
        // otherwise get the network-failure message.
        responseBody = JPApiHelper.do277Post(map)
    } catch (e: kotlinx.coroutines.CancellationException) {
        // 1. 处理协程取消（如用户退出页面）
        return RR("err",  I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {

        return RR("err",  I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val stream = try {
        responseBody.byteStream()
    } catch (e: Exception) {
        return RR("err",  I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // A read failure becomes null, so it is reported below as a parse failure rather than thrown.
    val rawJsonString: String? = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }

    // 3. 检查流读取结果
    if (rawJsonString == null) {
        return RR("err",  I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val jsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(rawJsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err",  I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val rr: RR<String?>? = try {
        // The serializer is nullable, so a top-level JSON null decodes to null and is caught by
        // the next check.
        GlobalLenientParser.decodeElement(jsonElement, RR.serializer(String.serializer().nullable).nullable)
    } catch (e: Exception) {
        return RR("err",  I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    if (rr == null) {
        return RR("err",  I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // The marker may come in either field, so both are checked; the server message is replaced
    // with the session-expired text.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", JPApiHelperLoginTask)
        val msgTxt = I18nHelper.getStr(R.string.hc_session_expired)
        return RR("err",msgTxt)
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
                I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        // This also matches when msg merely contains the localized register-real-name text.
        JumpQueueManager.add("SMRZ", JPApiHelperRealNameTask)
        val msgTxt = I18nHelper.getStr(R.string.hc_not_verified)
        return RR("err",msgTxt)
    }
    // Other states, including failures, pass through unchanged so the caller branches on state.
    return rr
}
