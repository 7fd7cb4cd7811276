/*
 * Posts the request map on the IO dispatcher, reads the whole response body as text, leniently
 * parses it into RR<OldUserBackDataKt>, and then screens its state. Data moves in a fixed chain:
 * network call, string, JsonElement, typed RR, state checks. A failure at any step stops the chain
 * and returns an RR with state "err" and a localized message, not an exception. Login and
 * real-name states also queue a jump task in JumpQueueManager.
 */
package com.sy277.app.core.vm.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.main.OldUserBackDataKt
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

// 旧用户回归奖励数据：使用 do277Post 请求，宽容解析为 RR<OldUserBackDataKt>
internal suspend fun oldUserBackRewardCall(
    map: TreeMap<String, Any>
): RR<OldUserBackDataKt> = withContext(Dispatchers.IO) {
    // 直接使用 okhttp ResponseBody，获取原始字节流
    val body = try {
        // CancellationException is a subclass of Exception, so its catch must come first. If the
        // order were swapped, a cancelled call would be reported as a network failure.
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
    // A read error is only printed and leaves jsonString null, which later becomes the
    // parse-failed result. The use call closes the reader and the body stream on both paths.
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
            // Malformed JSON is logged and becomes null rather than propagating.
            GlobalLenientParser.json.parseToJsonElement(it)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            null
        }
    }

    val rr: RR<OldUserBackDataKt>? = jsonElement?.let {
        try {
            // The nullable serializer lets a literal JSON null decode to null, which leads to the
            // parse-failed branch. Decoding exceptions are swallowed the same way.
            GlobalLenientParser.decodeElement(
                it,
                RR.serializer(OldUserBackDataKt.serializer()).nullable
            )
        } catch (e: Exception) {
            null
        }
    }

    // --- 业务逻辑处理 ---
    if (rr != null) {
        when {
            // Both state and msg are checked. The first matching branch wins, so a response
            // matching both the login and the real-name conditions only queues the login jump.
            rr.state == "no_login" || rr.msg == "no_login" -> {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_session_expired)
                )
            }
            // Besides the fixed code, a msg that contains the localized real-name text also
            // counts. orEmpty guards against a null msg.
            rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                    rr.msg.orEmpty().contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ", SmrzJumpTask)
                return@withContext RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_not_verified)
                )
            }
            else -> {
                // Every other state, including server-side errors, is returned unchanged for the
                // caller to judge.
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
