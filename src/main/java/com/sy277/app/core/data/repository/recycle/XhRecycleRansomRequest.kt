/*
 * Posts the parameter map, reads the body as UTF-8 text, parses it leniently and decodes an RR
 * with nullable string data. Network and parse failures become an "err" result carrying a
 * localized message. Login and real-name markers queue a jump task and are also replaced by "err".
 * Any other response is returned as decoded.
 */
package com.sy277.app.core.data.repository.recycle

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
import kotlin.text.Charsets
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

suspend fun xhRecycleRansomRequest(map: TreeMap<String, Any>): RR<String?> {
    // 1. 发起请求
    val responseBody: ResponseBody = try {
        // Cancellation is a subclass of Exception, so its branch must come before the general one
        // to keep its own message.
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        // 协程被取消时返回取消提示
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // 2. 宽松解析：读取失败或 JSON 语法错误时得到 null
    val rr: RR<String?> = try {
        val parser = GlobalLenientParser
        val stream = responseBody.byteStream()
        // Read errors and syntax errors give null instead of throwing, so both reach the same
        // parse-failed result below.
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: " + e.message)
            null
        }
        val element = text?.let {
            try {
                parser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
                null
            }
        }
        val parsed = element?.let {
            parser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
        }

        // 3. 兜底处理：解析返回 null（读取失败或不是合法JSON）
        parsed
            ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } catch (_: Exception) {
        // Catches anything thrown outside the inner handlers, such as during decoding.
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // 4. 业务状态检查
    if ("no_login" == rr.state || "no_login" == rr.msg) {
        // Either field may carry the marker, for example state "err" with msg "no_login". The
        // original msg is dropped.
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // 5. 检查是否需要去实名
    if ("no_idcard" == rr.state
        || "no_idcard" == rr.msg
        || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        // This check runs after the login check, so a response that matches both queues only
        // LOGIN.
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}
