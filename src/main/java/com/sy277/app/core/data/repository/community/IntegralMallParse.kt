/*
 * Posts the parameter map, reads the body as text, parses it leniently into a JSON tree, then
 * decodes that tree into an RR wrapper. A failed stage becomes an error RR carrying a localized
 * message instead of an exception. Replies flagged no_login or no_idcard, or whose msg contains
 * the real-name prompt, also enqueue a login or real-name jump task before an error RR is
 * returned.
 */
package com.sy277.app.core.data.repository.community

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.integral.IntegralMallListData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

internal suspend fun parseIntegralMall(map: TreeMap<String, Any?>): RR<IntegralMallListData?> {
    return try {
        val body: ResponseBody = JPApiHelper.do277Post(map)

        // 5. 先读取文本
        val textResult = try {
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            // A read failure leaves the text null, so the later stages are skipped and the
            // parse-failed error is returned.
            null
        }

        // 6. 语法解析 (Text -> AST)
        val tree: JsonElement? = textResult?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }

        // 7. 语义解析 (AST -> Data Model)
        val result = tree?.let { element ->
            try {
                GlobalLenientParser.decodeElement(element, RR.serializer(IntegralMallListData.serializer().nullable).nullable)
            } catch (e: Exception) {
                // This return leaves parseIntegralMall itself, not just the let block, so decode
                // errors bypass the null check below.
                return RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }
        }

        // 8. 空值检查
        val rr = result ?: return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
        )

        when {
            // Checked first, so a reply matching both the login and real-name cases only queues
            // the login jump.
            rr.state == "no_login" || rr.msg == "no_login" -> {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_session_expired)
                )
            }

            rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg
                .contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                return RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_not_verified)
                )
            }

            else -> rr
        }
    } catch (e: CancellationException) {
        // Caught ahead of the general handler, so a cancelled call reports the cancel message
        // rather than the network one.
        RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }
}
