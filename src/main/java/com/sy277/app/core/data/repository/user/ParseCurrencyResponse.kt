/*
 * Posts the request map, reads the body as text, parses it leniently into JSON and decodes it into
 * an RR holding a nullable currency list. Failures at each stage come back as an RR with state
 * "err" and a localized message. Expired-login and unverified-identity responses also queue a jump
 * task before returning an error.
 */
package com.sy277.app.core.data.repository.user

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.CurrencyDataKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.VerifyJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.io.readText
import kotlin.io.use
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

internal suspend fun UserRepository.parseCurrencyResponse(map: TreeMap<String, Any>): RR<List<CurrencyDataKt>?> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancelled: report with the cancel text
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        // Any other request error maps to the network-failure message.
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val resultString = try {
        body.byteStream().bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        // A null here falls through to the parse-failed result below.
        null
    }

    val jsonElement = if (resultString != null) {
        try {
            GlobalLenientParser.json.parseToJsonElement(resultString)
        } catch (e: Exception) {
            Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
            null
        }
    } else null
    val rr = jsonElement?.let {
        try {
            // Both the list and the outer RR are nullable, so a JSON null decodes to a null rr
            // instead of throwing.
            GlobalLenientParser.decodeElement(it, RR.serializer(ListSerializer(CurrencyDataKt.serializer()).nullable).nullable)
        } catch (_: Exception) {
            // 结构解析完全失败，直接返回错误
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
    }
    // Reached for a read failure, a syntax error or a null decode alike.
    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // Session expiry is checked before real-name verification, and either state or msg can trigger
    // it.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN",LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // 自定义业务错误 (未实名)
    // 逻辑：如果 state 或 msg 是 no_idcard，或者 msg 包含 hc_register_real_name 的文字
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ",VerifyJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    // All other states come back unchanged, including non-ok business errors, which
    // deliverCurrencyResponse then reports.
    return rr
}
