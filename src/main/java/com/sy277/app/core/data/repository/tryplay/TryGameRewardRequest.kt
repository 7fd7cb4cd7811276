/*
 * Posts the parameter map, reads the body as UTF-8 text, parses it leniently into an RR, and turns
 * each failure into an RR with state "err" and a localized message. Login and real-name responses
 * also queue a jump task before returning an error. deliverTryGameReward then sends the RR to
 * onSuccess or onFailure, followed by onAfter.
 */
package com.sy277.app.core.data.repository.tryplay

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException

@Suppress("UNCHECKED_CAST")
internal suspend fun fetchTryGameReward(map: TreeMap<String, Any?>): RR<String> {
    val responseBody: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }

    var result: RR<String?>? = null
    val inputStream = try {
        responseBody.byteStream()
    } catch (e: Exception) {
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
    }
    // 读取失败时只打印日志，随后按解析失败处理
    val rawString: String? = try {
        BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { reader ->
            reader.readText()
        }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }
    // A read failure or a JSON syntax error leaves result null, so both fall through to the
    // parse-failed return below.
    if (rawString != null) {
        val element: JsonElement? = try {
            GlobalLenientParser.json.parseToJsonElement(rawString)
        } catch (e: Exception) {
            Log.e(
                "KSJ",
                "❌ JSON 语法错误: ${e.message}"
            )
            null
        }
        if (element != null) {
            try {
                // Decoding as nullable means a literal JSON null also leaves result null.
                result = GlobalLenientParser.decodeElement(
                    element,
                    RR.serializer(String.serializer().nullable).nullable
                )
            } catch (e: Exception) {
                return RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }
        }
    }

    val rr = result ?: return RR(
        "err",
        I18nHelper.getStr(R.string.hc_data_parse_failed)
    )

    // Either field equal to "no_login" counts, and the caller only sees the session-expired
    // message.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_session_expired)
        )
    }
    // Any msg containing the localized real-name registration phrase also triggers the
    // verification jump.
    if (rr.state == "no_idcard" ||
        rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_not_verified)
        )
    }
    // The unchecked cast only changes the declared type, so data can still be null at runtime.
    return rr as RR<String>
}

internal fun deliverTryGameReward(rr: RR<String>, callback: OnCallback<Any?>) {
    // Only state "ok" counts as success, and every "err" result built above goes to onFailure.
    if ("ok" == rr.state) {
        callback.onSuccess(rr.data)
    } else {
        callback.onFailure(rr.msg)
    }
    // onAfter runs after either branch.
    callback.onAfter()
}
