/*
 * Posts the parameters, reads the body as UTF-8 text, parses it as JSON and decodes a response
 * holding a nullable game list. Every failing step returns an "err" response with a localized
 * message rather than throwing. Login or real-name failures queue a jump task and replace the
 * response, while any other response is returned unchanged.
 */
package com.sy277.app.core.data.repository.main

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

import okhttp3.ResponseBody

/**
 * 云游戏列表请求与解析：
 *  - do277Post 请求，读取响应全文后解析为 JSON 并反序列化
 *  - JumpQueueManager 失败分类（未登录 / 未实名）
 */
internal suspend fun parseCloudGameList(map: TreeMap<String, Any>): RR<List<GameInfoVo>?> {
    val responseBody: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // A cancelled request becomes an error response with the cancel text rather than
        // propagating.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val parser = GlobalLenientParser
    val stream = try {
        responseBody.byteStream()
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val rawString = try {
        // use closes the reader after the full text is read, whether reading succeeds or fails.
        stream.bufferedReader(kotlin.text.Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val jsonElement = try {
        parser.json.parseToJsonElement(rawString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // Both the outer response and its list may be null, and a null top-level result also yields
    // the parse-failure response.
    val workingResponse = try {
        parser.decodeElement(
            jsonElement,
            RR.serializer(ListSerializer(GameInfoVo.serializer()).nullable).nullable
        )
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    val rawMsg = workingResponse.msg
    // Login is checked before real-name, so a response matching both queues only the LOGIN task.
    return when {
        workingResponse.state == "no_login" || rawMsg == "no_login" -> {
            JumpQueueManager.add("LOGIN", JPApiHelper.JPApiHelperLoginTask)
            RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Besides the code word, any msg containing the localized real-name prompt text also
        // counts as unverified.
        workingResponse.state == "no_idcard" || rawMsg == "no_idcard" ||
            rawMsg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
            JumpQueueManager.add("SMRZ", JPApiHelper.JPApiHelperRealNameTask)
            RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        else -> workingResponse
    }
}
