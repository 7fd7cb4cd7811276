/*
 * Posts the parameter map through the shared API helper, reads the whole reply as UTF-8 text,
 * parses it leniently into a JSON tree and then decodes that tree into a result wrapper holding
 * game recommendation data. Each failing stage maps to an "err" result with a localized message
 * instead of throwing: cancellation, network error, an unreadable stream, bad JSON or a structure
 * mismatch. A decoded reply flagged as not logged in or not identity-verified queues the matching
 * jump task and is replaced by an error result, and any other reply is returned unchanged.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.GameInfoRecommendDataKt
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.loginJumpTask
import com.sy277.response.api.notVerifiedJumpTask
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.io.InputStreamReader
import java.util.TreeMap
import kotlin.text.Charsets

/**
 * 通过 [JPApiHelper.do277Post] 请求游戏推荐数据，并用宽松解析器解析为 [RR]。
 * 未登录、未实名时加入跳转队列并返回错误结果。
 *
 * @param map 参数
 */
suspend fun getGameInfoLike(map: TreeMap<String?, Any?>): RR<GameInfoRecommendDataKt> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: kotlinx.coroutines.CancellationException) { // 请求被取消
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {  // 捕获网络错误
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // Stays null when reading fails, when the text is not valid JSON, or when the body is the JSON
    // literal null, because the serializer is wrapped as nullable; all three cases end in the
    // parse-failed result below.
    var rr: RR<GameInfoRecommendDataKt>? = null
    body.let { responseBody ->
        var jsonString: String? = null

        // 1. 尝试读取流
        try {
            // 按 UTF-8 一次性读取所有内容
            val reader = InputStreamReader(responseBody.byteStream(), Charsets.UTF_8).buffered()
            jsonString = reader.use { it.readText() } // 读完变成字符串
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            // 读取失败时按解析失败处理
            return@let
        }

        if (jsonString != null) {
            // 2. 尝试解析 JsonElement，格式错误时只打印日志
            val jsonElement = try {
                GlobalLenientParser.json.parseToJsonElement(jsonString)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }

            // 3. 只有 JSON 解析成功了，才进行泛型转换
            if (jsonElement != null) {
                try {
                    // 字段类型不对或结构不符时会抛出异常
                    rr = GlobalLenientParser.decodeElement<RR<GameInfoRecommendDataKt?>?>(
                        jsonElement,
                        RR.serializer(GameInfoRecommendDataKt.serializer().nullable).nullable,
                    ) as RR<GameInfoRecommendDataKt>?
                } catch (e: Exception) {
                    return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
            }
        }
    }

    // 统一处理解析失败
    if (rr == null) return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))


    // 4. 未登录、未实名的处理
    if ((rr.state == "no_login") || (rr.msg == "no_login")) {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if ((rr.state == "no_idcard") || (rr.msg == "no_idcard")
        || (rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)))
    ) {
        JumpQueueManager.add("SMRZ", notVerifiedJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    // 5. 返回业务数据
    return rr
}
