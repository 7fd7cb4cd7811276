/*
 * Posts the request map, reads the body as UTF-8, parses it leniently and decodes an RR of a
 * nullable SearchActiveVo list. Failures come back as "err" RR values with localized messages. A
 * no_login or no_idcard result queues a jump task and becomes an "err" response.
 */
package com.sy277.app.core.data.repository.classification

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.search.SearchActiveVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException

/**
 * 发起请求并解析响应体（挂起函数，在后台 IO 线程调用）
 *
 * 请求被取消 → "取消" 错误
 * 请求异常 → "请求失败" 错误
 * 读取或解析失败 → "解析失败" 错误
 * 解析成功 → 检查 no_login / no_idcard → 加入跳转任务
 */
internal suspend fun parseSearchActiveResponse(
    map: TreeMap<String, Any>
): RR<List<SearchActiveVo>?> {
    // 区分协程取消和其他请求异常
    val resp = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Placed before the generic catch, which would otherwise also take cancellation and report
        // it as a network failure.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val gsonParser = GlobalLenientParser
    var result: RR<List<SearchActiveVo>?>? = null
    try {
        val inputStream: InputStream = resp.byteStream()
        // 读取失败或 JSON 语法错误时只记录日志，结果保持为 null
        val jsonText = try {
            // The use call closes the reader and with it the body stream.
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8 * 1024)
            reader.use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        val root = jsonText?.let {
            try {
                gsonParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }
        // After a read or syntax error root is null, so result stays null and the final fallback
        // reports a parse failure.
        if (root != null) {
            result = gsonParser.decodeElement(
                root,
                RR.serializer(ListSerializer(SearchActiveVo.serializer()).nullable).nullable
            )
        }
    } catch (e: Exception) {
        // Covers byteStream and decoding.
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // Either state or msg may carry the marker; the login check runs first.
    result?.let { r ->
        if (r.state == "no_login" || r.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // A msg containing the localized real-name hint also counts as unverified.
        if (r.state == "no_idcard"
            || r.msg == "no_idcard"
            || r.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        // Other decoded responses, including non-ok states, pass through unchanged.
        return r
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
}
