/*
 * Posts the parameter map, reads the response body as UTF-8 text, parses it into a JSON element
 * and decodes a nullable RR of VersionDataKt. Network errors, decoding errors and a null result
 * all become an RR built from "err" and a localized message, so run never returns null. Responses
 * flagged no_login or no_idcard queue a jump task on JumpQueueManager and are also turned into
 * "err" results. Any other response is returned unchanged.
 */
package com.sy277.app.core.vm.main

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.version.VersionDataKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.nullable

import okhttp3.ResponseBody

class AppVersionRequest(private val map: TreeMap<*, *>) {

    suspend fun run(): RR<VersionDataKt> { // 返回非空类型，统一错误处理

        // 1. 发起请求
        val responseBody: ResponseBody = try {
            // CancellationException must be caught before Exception, which would otherwise catch
            // it; it is rethrown so cancellation propagates, other exceptions become an "err" RR.
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            throw e // 取消异常
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network)) // 网络失败
        }

        // 2. 解析响应
        val rr: RR<VersionDataKt>? = try {
            parse(responseBody)
        } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed)) // 解析异常
    }
        // 3. 校验结果
        if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } else {
        // The session check runs before the real-name check, so a response matching both queues
        // only LOGIN; state "ok" with msg "no_login" still counts as expired.
        return if (rr.state == "no_login" || rr.msg == "no_login") {
            // login

            JumpQueueManager.add("LOGIN", LoginJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        } else {
            // A msg that merely contains the localized real-name-registration text also queues
            // SMRZ, whatever the state is.
            if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
                rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
            ) {
                // real name
                JumpQueueManager.add("SMRZ", SmrzJumpTask)
                RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            } else {
                // 正常 → 直接返回原始 rr
                rr
            }
           }
        }
    }
    /**
     * Returns null on read or syntax failure; a decoding exception is not caught here and reaches
     * the catch in run.
     */
    private fun parse(body: ResponseBody): RR<VersionDataKt>? {

    // ✅ 1. 安全读取文本，不使用 body.string()
    val stream = body.byteStream()
    val jsonString = try {
        // 使用 BufferedReader 读取流
        val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8))
        // use closes the reader, and with it the body stream, after the whole body is read into
        // one string.
        reader.use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    // ✅ 2. 校验 JSON 语法
    val jsonElement = try {
        // The serializer is wrapped in nullable, so the decoded result may be null, which run
        // reports as a parse failure.
        GlobalLenientParser.json.parseToJsonElement(jsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    // ✅ 3. 解包并返回数据
    // 如果解析成功，返回对象；如果逻辑有误，这里会抛出异常，交给上层 run() 处理
    return GlobalLenientParser.decodeElement(
        jsonElement,
        RR.serializer(VersionDataKt.serializer()).nullable
    )
}
}
