/*
 * Posts the search parameters, reads the response body as text, parses it leniently into a JSON
 * element, and decodes that into an RR holding a game list. Every failure stage returns an "err"
 * RR with a localized message instead of throwing. Decoded responses marked no_login or no_idcard
 * queue a login or real-name jump task and are returned as errors.
 */
package com.sy277.app.core.data.repository.classification

import android.util.Log
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JumpTaskLogin
import com.sy277.response.api.JumpTaskSmrz
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

internal suspend fun parseSearchGameList(map: TreeMap<String, Any?>): RR<List<GameInfoVo>> {
    // 1. 请求
    val body = try {
        // A coroutine cancellation here becomes an "err" result carrying the cancel text instead
        // of being rethrown.
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(com.sy277.app.R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network))
    }

    // 2. 解析 (宽松模式)
    val parser = GlobalLenientParser
    // 获取流失败时直接按解析失败处理，不打印读取日志
    val stream = try {
        body.byteStream()
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
    }

    // --- 1. 读取数据 ---
    val jsonContent: String? = try {
        // use closes the reader and its stream; a read failure gives null, which ends in the
        // parse-failed result.
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }

    // --- 2. 语法检查 ---
    val jsonElement = jsonContent?.let {
        try {
            parser.json.parseToJsonElement(it)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            null
        }
    }

    // --- 3. 逻辑解析 ---
    val isCheck = try {
        if (jsonElement == null) {
            null
        } else {
            // Both the list and the whole RR are nullable, so a literal JSON null decodes to null
            // instead of throwing.
            val respSerializer = RR.serializer(ListSerializer(GameInfoVo.serializer()).nullable).nullable
            parser.decodeElement(jsonElement, respSerializer) as RR<List<GameInfoVo>>?
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
    }

    return when {
        isCheck == null -> RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
        // Login is checked before real-name status, so a response matching both queues only the
        // LOGIN task.
        isCheck.state == "no_login" || isCheck.msg == "no_login" -> {
            JumpQueueManager.add("LOGIN", JumpTaskLogin)
            RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired))
        }
        // Any msg containing the localized real-name registration text also matches, so a state of
        // "ok" with such a msg is still turned into an error.
        isCheck.state == "no_idcard" || isCheck.msg == "no_idcard" || isCheck.msg.contains(I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name)) -> {
            // 🔥 SMRZ 拦截
            JumpQueueManager.add("SMRZ", JumpTaskSmrz)
            RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified))
        }
        else -> isCheck
    }
}
