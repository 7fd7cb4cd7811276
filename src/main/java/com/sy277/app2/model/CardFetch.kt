/*
 * Posts the parameters, reads the response body as text and decodes it leniently into an RR of
 * CardCodeDataKt. Every failure along the way returns an RR built from "err" and a localized
 * message. Responses that report no_login or missing real-name verification also queue a jump task
 * first.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.CardCodeDataKt
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RealNameJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

@Suppress("UNCHECKED_CAST")
suspend fun fetchCard(params: TreeMap<String, Any>): RR<CardCodeDataKt> {
    // A. 请求
    val body = try {
        JPApiHelper.do277Post(params)
    } catch (e: CancellationException){
        // CancellationException is a subclass of Exception, so it has to be caught first or it
        // would fall into the network-failure branch.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // B. 读取响应字符串
    val jsonStr = try {
        // use closes the reader even when reading fails, and a failure gives null, which ends as
        // parse-failed.
        body.byteStream().bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }

    // C. 用宽容 JSON 解析为 RR<CardCodeDataKt?>，解码异常同样视为解析失败
    val rr = try {
        jsonStr?.let { s ->
            val parsed = try {
                GlobalLenientParser.json.parseToJsonElement(s)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            parsed?.let {
                // RR is decoded as nullable, so a top-level JSON null gives null rather than an
                // exception.
                GlobalLenientParser.decodeElement(it, RR.serializer(CardCodeDataKt.serializer().nullable).nullable)
            }
        }
    } catch (e: Exception) {
        null
    }

    if (rr == null) {
        // 宽容解析失败
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // D. 构建返回
    if (rr.state == "no_login" || rr.msg == "no_login") {
        // This is checked before the real-name case, so a response matching both queues only the
        // login jump.
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg?.contains(I18nHelper.getStr(R.string.hc_register_real_name)) == true) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // This is an unchecked cast that only drops nullability from the type argument, and data
    // itself may still be null.
    return rr as RR<CardCodeDataKt>
}
