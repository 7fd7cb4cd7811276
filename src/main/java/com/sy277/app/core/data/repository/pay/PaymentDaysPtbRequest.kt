/*
 * Posts the parameter map, reads the body as UTF-8 text, parses it leniently into an RR, and turns
 * transport and parse failures into RR("err", localized message). A login or real-name state also
 * queues a jump task under "LOGIN" or "SMRZ" before returning an error RR.
 */
package com.sy277.app.core.data.repository.pay

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

/** 请求 getPaymentDaysPtb 接口并宽松解析为 RR；登录失效或未实名时加入对应跳转队列。 */
suspend fun paymentDaysPtbRequest(map: TreeMap<String, Any>): RR<String?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is caught before the general Exception branch, so it yields the cancel
        // message instead of the network one.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val parsed = try {
        val stream = body.byteStream()
        // 读取失败只打印日志，按解析失败处理
        val text = try {
            stream.reader(Charsets.UTF_8).buffered(DEFAULT_BUFFER_SIZE).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        text
            ?.let {
                try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            ?.let { el ->
                GlobalLenientParser.decodeElement<RR<String?>?>(
                    el, RR.serializer(String.serializer().nullable).nullable
                )
            }
    } catch (e: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    val state = parsed.state
    val msg = parsed.msg
    // The session check runs before the real-name check, so a response that matches both queues
    // only the login jump.
    if (state == "no_login" || msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (state == "no_idcard" || msg == "no_idcard" || msg.contains(
            I18nHelper.getStr(
                R.string.hc_register_real_name
            )
        )
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return parsed
}
