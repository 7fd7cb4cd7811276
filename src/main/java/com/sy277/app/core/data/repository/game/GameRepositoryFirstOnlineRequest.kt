/*
 * Posts the parameter map, reads the body as UTF-8 text and decodes it leniently into a result.
 * Network, read and parse failures each become an "err" result with a localized message. Login or
 * real-name states also queue a jump task before returning an error.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

suspend fun firstOnlineRequest(
    map: TreeMap<String, Any>,
): RR<List<GameFirstGroupVo>> {
    // 发起 HTTP 请求
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is returned as an error result here rather than rethrown.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // 安全解析 JSON
    val rr = try {
        parseFirstOnline(body)
    } catch (e: Exception) {
        // An exception and a null decode both end in the same parse-failed result.
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // 未登录处理
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // 未实名处理
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        // This also matches when the message only contains the localized real-name text, not just
        // the exact code.
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}

private fun parseFirstOnline(rb: ResponseBody): RR<List<GameFirstGroupVo>>? {
    val stream = rb.byteStream()
    val str = try {
        // use closes the reader and the underlying stream even when reading throws.
        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    val element = try {
        GlobalLenientParser.json.parseToJsonElement(str)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    // The nullable serializer lets a JSON null decode to null, which the caller reports as a parse
    // failure.
    return GlobalLenientParser.decodeElement(element, RR.serializer(ListSerializer(GameFirstGroupVo.serializer())).nullable)
}
