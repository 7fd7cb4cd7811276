/*
 * Posts the request map, reads the body as UTF-8 text, parses it leniently into an RR envelope
 * with a raw JsonElement payload, and turns network or parse failures into "err" results with
 * localized messages. A decoded envelope then passes a session check and a real-name check, either
 * of which enqueues a jump task on JumpQueueManager and replaces the result. Only a response
 * passing both checks is returned unchanged.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.loginJumpTask
import com.sy277.response.api.realNameJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

suspend fun couponApiCall(map: TreeMap<String, Any?>): RR<JsonElement> {
    val resp: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val rr = try {
        val parser = GlobalLenientParser
        val stream = resp.byteStream()
        // A failed read or malformed JSON yields null and is reported as a parse failure below.
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: " + e.message)
            null
        }
        val element: JsonElement? = text?.let {
            try {
                parser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
                null
            }
        }
        // The cast only changes the static type; generics are erased, so the payload type is not
        // checked at runtime.
        @Suppress("UNCHECKED_CAST")
        element?.let {
            parser.decodeElement(it, RR.serializer(JsonElement.serializer().nullable).nullable)
        } as RR<JsonElement>?
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    // Login is checked first, so a response flagged both no_login and no_idcard enqueues only the
    // LOGIN task.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // State "ok" with msg "no_idcard" still takes this branch.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
            I18nHelper.getStr(R.string.hc_register_real_name)
        )
    ) {
        JumpQueueManager.add("SMRZ", realNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
