/*
 * Posts the parameters, reads the whole response body as text, parses it leniently into a JSON
 * element and decodes that into a nullable RR of GameGuideDataVo. Failures in the request, reading
 * or decoding come back as an RR with state "err" and a localized message rather than as
 * exceptions. Session-expired and missing real-name answers first queue a jump task and then
 * return an error. Any other decoded result is returned unchanged.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JumpTaskLogin
import com.sy277.response.api.JumpTaskRealName
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

/**
 * 游戏指引请求解析器
 * 负责：执行原始 IO 请求，并对流式响应进行“宽容模式”解析及状态语义解释。
 */
internal suspend fun gameGuideParseBlock(
    params: TreeMap<String, Any>
): RR<GameGuideDataVo?> {
    // Cancellation is caught before the general Exception, so it gets its own cancel message.
    val raw = try {
        JPApiHelper.do277Post(params)
    } catch (_: CancellationException) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = try {
        val json = GlobalLenientParser.json
        val stream = raw.byteStream()
        // 流读取失败时仅打印并视为解析无结果
        val text = try {
            stream.bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        // A null text or a JSON syntax error makes rr null, which is reported below as a parse
        // failure.
        text?.let { body ->
            val element = try {
                json.parseToJsonElement(body)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            if (element != null) {
                GlobalLenientParser.decodeElement(
                    element,
                    RR.serializer(GameGuideDataVo.serializer().nullable).nullable
                )
            } else {
                null
            }
        }
    } catch (e: Exception) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    if (rr == null) {
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // A "no_login" marker in either state or msg queues the login jump and replaces the response
    // with a session-expired error.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", JumpTaskLogin)
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
    }

    // The real-name check also matches a msg that contains the localized register-real-name text,
    // and then queues the SMRZ task.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", JumpTaskRealName)
        return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}
