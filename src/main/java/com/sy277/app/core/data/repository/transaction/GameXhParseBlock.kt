/*
 * Sends the request and reads the reply on the IO dispatcher, then decodes the body into an RR of
 * GameXhInfoData. Each network or parse failure is returned as an "err" RR with a localized
 * message instead of being thrown. Session-expired and real-name replies also queue a jump task
 * and are rewritten into errors.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.transaction.GameXhInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperApiCallWithSerializationLoginTask
import com.sy277.response.api.JPApiHelperApiCallWithSerializationRealNameTask
import com.sy277.response.api.RR

import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

import okhttp3.ResponseBody

/**
 * 解析后台数据块
 * 包含了所有的 IO 操作：网络请求、JSON 解析
 */
internal class GameXhParseBlock(private val map: TreeMap<String, Any?>) {

    suspend fun run(): RR<List<GameXhInfoData>?> = withContext(Dispatchers.IO) {

        val responseBody = try {
            JPApiHelper.do277Post(map) // 网络请求
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // A cancelled request becomes an "err" result here rather than propagating out of run.
            return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return@withContext RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val resp = try {
            // A null from parseBody, from an unreadable stream or non-JSON text, and any decode
            // exception both produce the same parse-failed result.
            parseBody(responseBody) ?: return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } catch (e: Exception) {
            return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        when {
            // If either field carries "no_login", the session counts as expired: a login jump is
            // queued and the server reply is replaced.
            resp.state == "no_login" || resp.msg == "no_login" -> {
                JumpQueueManager.add("LOGIN", JPApiHelperApiCallWithSerializationLoginTask)
                RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }
            // A message that contains the localized registration phrase also matches, so this
            // check depends on the current locale's string.
            resp.state == "no_idcard" || resp.msg == "no_idcard" ||
                resp.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ", JPApiHelperApiCallWithSerializationRealNameTask)
                RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }
            else -> resp
        }
    }


    /**
     * 辅助方法：解析流数据
     */
    private fun parseBody(body: ResponseBody): RR<List<GameXhInfoData>?>? {

        val parser = GlobalLenientParser
        val stream = body.byteStream()

        // 1. 读取字符串 (IO)
        val jsonStr = try {
            // The whole body is read into memory, and use closes the stream. A read failure
            // returns null, which run reports as a parse failure.
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            kotlin.io.println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        // 2. 解析 JsonElement
        val rootElement = try {
            // 直接使用 GlobalLenientParser 的 Json 实例进行解析
            // 这是一个纯粹的语法分析步骤，不涉及任何业务类型
            parser.json.parseToJsonElement(jsonStr)
        } catch (e: Exception) {
            // 给出的根本不是 JSON 时，这里返回 null
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        // 3. 解码为 RR
        return parser.decodeElement(
            rootElement,
            RR.serializer(ListSerializer(GameXhInfoData.serializer()).nullable).nullable
        )
    }
}
