/*
 * Runs the same request, read and parse chain as the back-reward call, but keeps the payload as a
 * raw JsonElement instead of a typed model. Failures at the network, read, syntax or decode step
 * all return an RR with state "err" and a localized message. Login and real-name states queue a
 * jump in JumpQueueManager before returning an error RR.
 */
package com.sy277.app.core.vm.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlin.io.readText

// 旧用户回归奖励：使用 do277Post 请求，宽容解析为 RR<JsonElement>
internal suspend fun oldUserRewardCall(
    map: TreeMap<String, Any>
): RR<JsonElement> = withContext(Dispatchers.IO) {
    // 直接使用 okhttp ResponseBody，获取原始字节流
    val body = try {
        // The cancellation catch precedes the general one. Otherwise cancellation would surface as
        // a network error.
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return@withContext RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        // 网络层就没通，直接返回错误
        return@withContext RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }

    // --- 核心处理逻辑：读取字节流 -> 转字符串 -> 宽容解析 ---

    // 1. 直接在 IO 线程读取流 (Okio 读取是阻塞的)
    var jsonString: String? = null
    // If reading fails, jsonString stays null and the call ends with the parse-failed message. The
    // use call closes the reader and the stream on both paths.
    try {
        body.byteStream().bufferedReader().use { reader ->
            jsonString = reader.readText()
        }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
    }

    // 2. 解析为 JsonElement
    val jsonElement: JsonElement? = jsonString?.let {
        try {
            // Syntax errors are logged and turned into null.
            GlobalLenientParser.json.parseToJsonElement(it)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            null
        }
    }

    val rr: RR<JsonElement>? = jsonElement?.let {
        try {
            // A JSON null body or any decode exception yields null, which leads to the
            // parse-failed branch.
            GlobalLenientParser.decodeElement(it, RR.serializer(JsonElement.serializer()).nullable)
        } catch (e: Exception) {
            null
        }
    }

    // --- 业务逻辑处理 ---
    if (rr != null) {
        when {
            // The login check runs before the real-name check, so it takes priority when both
            // match.
            rr.state == "no_login" || rr.msg == "no_login" -> {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_session_expired)
                )
            }
            // A match on a msg substring lets a localized server message count as not verified
            // even without the fixed code.
            rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                    rr.msg.orEmpty().contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ", SmrzJumpTask)
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_not_verified)
                )
            }
            else -> {
                // Any other response, successful or not, passes through untouched.
                return@withContext rr
            }
        }
    } else {
        return@withContext RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
    }
}
