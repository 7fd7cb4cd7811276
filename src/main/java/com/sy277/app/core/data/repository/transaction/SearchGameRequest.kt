/*
 * Posts a search parameter map and turns the reply into an RR holding a game list. Transport and
 * parse failures become "err" results with localized messages instead of exceptions. A reply
 * flagging no login or missing real-name verification also queues a jump task with
 * JumpQueueManager before an "err" result is returned. Any other parsed reply is returned
 * unchanged, including non-ok states.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

class SearchGameRequest(private val map: TreeMap<String, String>) {
    suspend operator fun invoke(): RR<List<GameInfoVo>> {
        // Only the request itself maps failures to cancel / network messages
        val body = try {
            JPApiHelper.do277Post( map)
        } catch (_: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (_: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        val rr = parseBody(body)

        return when {
            rr == null -> RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            // Either field may carry the marker, so state "err" with msg "no_login" still takes
            // this branch.
            rr.state == "no_login" || rr.msg == "no_login" -> {
                JumpQueueManager.add(
                    "LOGIN",
                    LoginJumpTask
                )
                RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }

            // Also matches when msg only contains the localized real-name text. It is checked
            // after the login case, so a reply that flags both queues only LOGIN.
            rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ",
                    RealNameJumpTask
                )
                RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

            else -> rr
        }
    }
    /**
     * Returns null on any read, syntax or decode failure, and invoke maps that null to the
     * parse-failed message.
     */
    private fun parseBody(body: ResponseBody): RR<List<GameInfoVo>>? {
        // 1. 安全读取流（一次性读取）
        val jsonString = try {
            // The stream is read fully once and closed by use, so the body cannot be read again
            // afterwards.
            BufferedReader(InputStreamReader(body.byteStream(), Charsets.UTF_8), 8192).use {
                it.readText()
            }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        // 2. 尝试解析为 JsonElement
        val root = try {
            GlobalLenientParser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
            return null
        }
        try {
            // The list and the whole RR are both decoded as nullable, so a JSON null data field
            // decodes without error.
            @Suppress("UNCHECKED_CAST")
            return GlobalLenientParser.decodeElement(
                root,
                RR.serializer(ListSerializer(GameInfoVo.serializer()).nullable).nullable
            ) as RR<List<GameInfoVo>>?
        } catch (e: Exception) {
           return null
        }
    }
}
