/*
 * Posts the request map on the IO dispatcher, reads the response body as UTF-8 text, and parses it
 * leniently into a nullable RR of GameCollectionData. Each failure stage (cancellation, network
 * error, failed read, JSON syntax error or failed decode) becomes an "err" RR carrying a localized
 * message. A decoded result that signals no_login or no_idcard also queues a jump task and is
 * replaced by an error. On the main dispatcher, the callback then gets onSuccess or onFailure,
 * followed by onAfter.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameCollectionData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

suspend fun loadGameContainer(
    callback: OnCallback<GameCollectionData>,
    map: TreeMap<Any?, Any?>,
) {
    try {
        val rr = withContext(Dispatchers.IO) {
            val body = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                // Cancellation of the post call is turned into an ordinary error result here
                // instead of being rethrown.
                return@withContext RR<GameCollectionData>("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR<GameCollectionData>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
            }
            try {
                val stream = body.byteStream()
                val raw: String? = try {
                    // use closes the reader, and with it the body stream, whether or not the read
                    // succeeds.
                    stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                } catch (e: Exception) {
                    println("❌ [Lenient] 流读取失败: ${e.message}")
                    null
                }
                val parsed: RR<GameCollectionData>? = raw?.let {
                    val element = try {
                        GlobalLenientParser.json.parseToJsonElement(it)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }
                    element?.let { e ->
                        try {
                            GlobalLenientParser.decodeElement(
                                e,
                                RR.serializer(GameCollectionData.serializer()).nullable
                            )
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
                parsed
                    ?: return@withContext RR<GameCollectionData>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            } catch (e: Exception) {
                // Catches anything thrown outside the inner handlers, such as byteStream(), and
                // reports it as a parse failure.
                return@withContext RR<GameCollectionData>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }.let { result ->
                // Server rejected the session or the account lacks real-name verification: queue the matching screen.
                if (result.state == "no_login" || result.msg == "no_login") {
                    JumpQueueManager.add("LOGIN", LoginJumpTask)
                    return@withContext RR<GameCollectionData>("err", I18nHelper.getStr(R.string.hc_session_expired))
                }
                // A message that merely contains the localized real-name registration text also
                // triggers the real-name jump.
                if (result.state == "no_idcard" ||result.msg == "no_idcard" || result.msg?.contains(I18nHelper.getStr(R.string.hc_register_real_name)) == true){
                    JumpQueueManager.add("SMRZ", RealNameJumpTask)
                    return@withContext RR<GameCollectionData>("err",I18nHelper.getStr(R.string.hc_not_verified))
                }

                result
            }
        }
        withContext(Dispatchers.Main) {
            // Only state "ok" counts as success; every other state, including the error RRs built
            // above, is passed to onFailure with its msg.
            if (rr.state == "ok")
                callback.onSuccess(rr.data)
            else
                callback.onFailure(rr.msg)
            // Runs after either branch, so onAfter follows every onSuccess or onFailure made here.
            callback.onAfter()
        }
    } catch (e: Exception) {
        // Runs on the caller's context, not the main dispatcher, and onAfter is not called on this
        // path.
        callback.onFailure(e.localizedMessage)
    }
}
