/*
 * Posts the parameter map, reads the body as text, parses it leniently and decodes an RR envelope.
 * Each failing stage returns an "err" result with a localized message rather than throwing. Login
 * and real-name markers queue a jump task and also yield "err".
 */
package com.sy277.app.core.data.repository.main

import android.util.Log

import com.sy277.app.R
import com.sy277.app1.model.main.recommend.JPYXGameData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.nullable

/**
 * 请求并解析列表，得到 [RR]；这里不调用回调。
 * - 取消、网络失败、解析失败时返回 `state = "err"` 的 [RR]。
 * - 未登录 / 未实名时先向 [JumpQueueManager] 加入跳转任务，再返回 `state = "err"` 的 [RR]。
 */
internal suspend fun parseJPGameList(map: TreeMap<*, *>): RR<JPYXGameData?> {
    val responseBody = try {
        JPApiHelper.do277Post(map)
    } catch (ce: CancellationException) {
        // Caught before the general Exception branch, which would otherwise also match it.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val usedParser = GlobalLenientParser

    val bodyStr = try {
        // use closes the reader, and so the stream, even when reading fails.
        responseBody.byteStream().bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val element = try {
        usedParser.json.parseToJsonElement(bodyStr)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val rr: RR<JPYXGameData?> = try {
        // Both the envelope and its data are nullable, and a null envelope falls to the elvis
        // return below.
        usedParser.decodeElement(element, RR.serializer(JPYXGameData.serializer().nullable).nullable)
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // The marker may arrive in either state or msg, and the first match wins, so login takes
    // precedence over real-name.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_session_expired)
        )
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_not_verified)
        )
    }

    // Any other state, including non-ok ones, passes through unchanged for the caller to judge.
    return rr
}
