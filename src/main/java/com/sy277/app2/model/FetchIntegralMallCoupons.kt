/*
 * Sends the parameters through JPApiHelper, reads the body as text, parses it leniently and
 * decodes it as an RR holding integral-mall coupon data. Each failing stage returns an RR with
 * state "err" and a localized message instead of throwing. A decoded response flagged as logged
 * out or unverified also queues a jump task on JumpQueueManager before being swapped for such an
 * error.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.IntegralMallDataKt
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

suspend fun getIntegralMallCoupons(map: TreeMap<String, String>): RR<IntegralMallDataKt?> {

    val response: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr: RR<IntegralMallDataKt?>? = try {
        val stream = response.byteStream()
        val jsonString = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        // Unreadable stream or invalid JSON both end up as a null result
        val jsonElement = jsonString?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }

        if (jsonElement == null) {
            null
        } else {
            // Both the RR and its data are nullable, so a JSON null body decodes to null and falls
            // into the parse-failure return below.
            val serializer = RR.serializer(IntegralMallDataKt.serializer().nullable).nullable
            GlobalLenientParser.decodeElement(jsonElement, serializer)
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    if (rr == null) return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // Login is checked first, so a response carrying both markers queues only the "LOGIN" jump.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", JPApiHelper.loginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", JPApiHelper.smrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}
