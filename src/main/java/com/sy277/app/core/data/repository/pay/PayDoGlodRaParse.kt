/*
 * Posts the parameter map through JPApiHelper, reads the body as UTF-8 text, parses it leniently
 * into a JsonElement and decodes that into a nullable RR of nullable PayInfoData. A failing stage
 * returns an RR built from "err" and a localized message instead of throwing. Session-expired and
 * real-name responses also queue a jump task on JumpQueueManager before returning such an error
 * RR.
 */
package com.sy277.app.core.data.repository.pay

import android.util.Log
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.response.api.loginJumpTask
import com.sy277.response.api.smrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

suspend fun payDoGlodRaParse(map: TreeMap<String, Any?>): RR<PayInfoData?> {
    val call: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // 取消时返回错误结果，而不是继续抛出
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.cancel))
    } catch (e: Exception) {
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network))
    }

    // --- 在 IO 线程读取输入流字符串 ---
    val jsonString: String = try {
        // The use block closes the reader, and with it the body stream, even when readText throws.
        call.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
    }

    // --- 提交到全局解析器处理脏数据 ---
    val jsonElement: JsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(jsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
    }

    // --- 业务层解包 ---
    val rr: RR<PayInfoData?>? = try {
        // The outer nullable serializer lets a JSON null decode to null, which is handled just
        // below.
        GlobalLenientParser.decodeElement(jsonElement, RR.serializer(PayInfoData.serializer().nullable).nullable)
    } catch (e: Exception) {
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
    }

    if (rr == null) {
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
    }

    // The marker may arrive in either state or msg, and the caller gets an error instead of the
    // server's RR.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired))
    }

    // This check runs after the login one, so a response matching both only queues LOGIN.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", smrzJumpTask)
        return RR("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified))
    }

    // Any other state is passed through unchanged for the caller to interpret.
    return rr
}
