/*
 * Posts the request map, reads the body as UTF-8 text, parses it leniently into a JSON element and
 * decodes that into an RR. Network, cancellation, read and decode failures all become an RR with
 * state "err" and a localized message instead of being thrown. A no_login or no_idcard answer
 * queues a login or real-name jump task and is returned as an error. Any other decoded response is
 * returned as it is.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.response.api.realNameJumpTask
import com.sy277.response.api.loginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.game.GameGuideDetailVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets

/**
 * 攻略数据解析器
 */
object GuideDataParser {
    suspend fun parseGuide(map: TreeMap<String, Any>): RR<GameGuideDetailVo?> {
        val response = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // This handler comes before the general one, so cancellation returns the cancel
            // message rather than the network error. The exception is not rethrown.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val parser = GlobalLenientParser
        // 读取或语法解析失败时得到 null
        val okResponse: RR<GameGuideDetailVo?>? = try {
            val stream = response.byteStream()
            val text = try {
                // use closes the reader, and with it the stream, even when readText throws.
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            val element = text?.let {
                try {
                    parser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            element?.let {
                // The serializer accepts both a null response and null data.
                parser.decodeElement(it, RR.serializer(GameGuideDetailVo.serializer().nullable).nullable)
            }
        } catch (e: Exception) {
            // Catches failures the inner handlers miss, such as from byteStream or decodeElement.
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
        
        if (okResponse == null) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
        // A match on either field is enough. The caller then gets an expired-session error instead
        // of the server response.
        if (okResponse.state == "no_login" || okResponse.msg == "no_login") {
            JumpQueueManager.add("LOGIN", loginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
            // This check runs only after the login check. msg also matches if it contains the
            // localized real-name registration text.
            if (okResponse.state == "no_idcard" || okResponse.msg == "no_idcard" || okResponse.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                JumpQueueManager.add("SMRZ", realNameJumpTask)
                return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

        // Any other state, server errors included, is left for delivery to judge.
        return okResponse
    }
}
