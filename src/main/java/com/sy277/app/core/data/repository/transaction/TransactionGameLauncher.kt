/*
 * Posts the given parameter map, decodes the reply into a list of GameInfoVo and reports the
 * outcome to a callback. load does the request and all parsing on the IO dispatcher, reducing
 * every outcome to one RR value, where a failure at any step becomes an "err" RR carrying a
 * localized message. Replies saying the login has expired or real-name verification is missing
 * first queue a LOGIN or SMRZ task on JumpQueueManager, then return an error. The final RR is
 * delivered on the main dispatcher: state "ok" goes to onSuccess, anything else to onFailure, and
 * onAfter follows either way.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperLoginTask
import com.sy277.response.api.JPApiHelperSmrzTask
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

class TransactionGameLauncher(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any>
) {

    suspend fun load() {
        try {
            val apiResponse = withContext(Dispatchers.IO) {
                // --------------------------------------------------
                // 1) 网络请求
                // --------------------------------------------------
                val responseBody = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    // A cancelled request is not rethrown here; it becomes an ordinary "err"
                    // result carrying the cancel text.
                    return@withContext RR<List<GameInfoVo>?>("err", I18nHelper.getStr(com.sy277.app.R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR<List<GameInfoVo>?>("err", I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network))
                }

                // --------------------------------------------------
                // 2) 把网络响应读成 String
                // --------------------------------------------------
                val jsonString = try {
                    // use closes the reader after readText pulls the whole body into one string.
                    responseBody.byteStream().bufferedReader().use { it.readText() }
                } catch (e: Exception) {
                    println("❌ [Lenient] 流读取失败: ${e.message}")
                    // A null here makes steps 3 and 4 skip, so the call ends with the parse-failed
                    // result.
                    null
                }

                // --------------------------------------------------
                // 3) 从 String 解析出 JSON 树（仅语法问题会在此失败）
                // --------------------------------------------------
                val jsonElement = jsonString?.let {
                    try {
                        GlobalLenientParser.json.parseToJsonElement(it)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }
                }

                // --------------------------------------------------
                // 4) 反序列化，失败则为 null
                // --------------------------------------------------
                val rr = jsonElement?.let {
                    // Null from a stream error, a syntax error, a decode error or a JSON null all
                    // reach the parse-failed return below.
                    try {
                        GlobalLenientParser.decodeElement(
                            it,
                            RR.serializer(ListSerializer(GameInfoVo.serializer()).nullable).nullable
                        )
                    } catch (e: Exception) {
                        null
                    }
                } ?: return@withContext RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))

                // --------------------------------------------------
                // 5) 根据返回的 msg / state 决定流程
                // --------------------------------------------------
                if (rr.state == "no_login" || rr.msg == "no_login") {
                    // The login check runs before the real-name check, so a reply matching both
                    // only queues LOGIN.
                    JumpQueueManager.add("LOGIN", JPApiHelperLoginTask)
                    return@withContext RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired))
                }

                // Besides the exact code, any msg containing the localized real-name text also
                // counts as unverified.
                if (rr.state == "no_idcard"
                    || rr.msg == "no_idcard"
                    || rr.msg.contains(I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name))
                ) {
                    JumpQueueManager.add("SMRZ", JPApiHelperSmrzTask)
                    return@withContext RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified))
                }

                return@withContext rr
            }

            withContext(Dispatchers.Main) {
                // Only the exact state "ok" counts as success, and data may still be null because
                // the list is nullable.
                if (apiResponse.state == "ok") {
                    cb.onSuccess(apiResponse.data)
                } else {
                    cb.onFailure(apiResponse.msg)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            // This path calls onFailure without onAfter and does not switch to the main
            // dispatcher.
            cb.onFailure(e.localizedMessage)
        }
    }
}
