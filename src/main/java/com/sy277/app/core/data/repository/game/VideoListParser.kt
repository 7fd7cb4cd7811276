/*
 * Posts the request parameters and turns the response body into an RR of video data in three
 * steps: read the body as text, parse that text into a JSON element, then decode the element. Each
 * step yields null instead of throwing. Null results, cancellation and other failures become error
 * RRs with a localized message. Login and real-name states are then turned into errors after a
 * jump task is queued.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.response.api.realNameJumpTask
import com.sy277.response.api.loginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.v21.data.VideoDataBean
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

internal suspend fun parseVideoList(map: TreeMap<String, Any>): RR<VideoDataBean> {
    return try {
        val responseBody = JPApiHelper.do277Post(map)

        // 1. 以字符串形式读取，不改变原始格式
        val rawText = try {
            responseBody.byteStream().use { it.bufferedReader().readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        // 2. 尝试从字符串转 JsonElement
        val jsonElement = rawText?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }

        // 3. 从 JsonElement 解码（这里能拦截解析异常）
        val rootRr = jsonElement?.let {
            try {
                GlobalLenientParser.decodeElement(
                    it,
                    RR.serializer(VideoDataBean.serializer()).nullable
                )
            } catch (e: Exception) {
                null
            }
        }

        // A null from any step ends here as a parse failure, including a body that decodes to JSON
        // null.
        rootRr ?: RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))

    } catch (e: CancellationException) {
        RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        RR(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }.run {
        // Runs on every result, including the error RRs built above. A no_login state or message
        // queues the login jump and replaces the result.
        if (state == "no_login" || msg == "no_login") {
            JumpQueueManager.add("LOGIN", loginJumpTask)
            RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
        } else if (state == "no_idcard" || msg == "no_idcard" || msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", realNameJumpTask)
            RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
        } else {
            this
        }
    }
}
