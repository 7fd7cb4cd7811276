/*
 * Posts the delete-trade-record parameters with JPApiHelper.do277Post and turns every outcome into
 * an RR result instead of throwing. Network failure, cancellation and bodies that cannot be parsed
 * become RR("err", localized message). parseBody reads the body as text, parses it leniently to a
 * JSON element and decodes that into RR<String?>. Responses marking an expired session or missing
 * real-name verification also queue a jump task with JumpQueueManager before returning an error.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

class DeleteTradeRecordRequest(
    private val map: TreeMap<String, Any?>
) {

    suspend fun execute(): RR<String?> {
        val mBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // Any failure while parsing counts as a parse failure
        val rr = try {
            parseBody(mBody)
        } catch (e: Exception) {
            null
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // The marker may arrive in either state or msg, so both are checked. For example, state
        // "err" with msg "no_login" still queues the login jump.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // This check runs after the login check, so a response that is both logged out and
        // unverified queues only the login jump.
        if (rr.state == "no_idcard" ||
            rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        return rr
    }

    /**
     * 二合一解析：外流安全 + 内层宽松
     */
    private fun parseBody(body: ResponseBody): RR<String?>? {
        val stream = body.byteStream()

        // 1. 读取文本（添加异常隔离）
        val text = try {
            // use closes the reader and its underlying stream even when reading fails.
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        // 2. 转 JsonElement（使用系统日志）
        val element = try {
            GlobalLenientParser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
            return null
        }

        // 3. 宽松转换目标类型
        return GlobalLenientParser.decodeElement(
            element,
            RR.serializer(String.serializer().nullable).nullable
        )
    }
}
