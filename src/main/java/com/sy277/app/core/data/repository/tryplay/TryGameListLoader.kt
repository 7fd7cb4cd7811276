/*
 * Fetches a list of TryGameItemKt entries with one POST built from the caller's parameter map, and
 * reports the outcome to an OnCallback. On the IO dispatcher, each failure stage is folded into an
 * RR whose state is "err" and whose msg is a localized string, so a single value reaches the main
 * thread. The stages are the network call, the stream read, JSON syntax, decoding, and the session
 * and real-name checks. On the main thread the callbacks fire in order: onSuccess or onFailure,
 * then onAfter.
 */
package com.sy277.app.core.data.repository.tryplay

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.tryplay.TryGameItemKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException

/**
 * cb receives the outcome; map supplies the POST parameters, and as a TreeMap its keys iterate in
 * sorted order.
 */
class TryGameListLoader(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any>
) {
    suspend fun load() {

        try {
            val rr = withContext(Dispatchers.IO) {
                val resp = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    return@withContext RR<List<TryGameItemKt>>(
                        "err",
                        I18nHelper.getStr(R.string.cancel)
                    )
                } catch (e: Exception) {
                    return@withContext RR<List<TryGameItemKt>>(
                        "err",
                        I18nHelper.getStr(R.string.hc_request_failed_check_network)
                    )
                }

                val result = try {
                    val parser = GlobalLenientParser
                    val stream = resp.byteStream()
                    val responseText = try {
                        stream.bufferedReader().use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }
                    val element = responseText?.let {
                        try {
                            parser.json.parseToJsonElement(it)
                        } catch (e: Exception) {
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                            null
                        }
                    }
                    val decoded = element?.let {
                        parser.decodeElement<RR<List<TryGameItemKt>?>?>(
                            element,
                            RR.serializer(ListSerializer(TryGameItemKt.serializer()).nullable).nullable
                        )
                    }

                    // decoded is null when the stream read, the JSON parse or the decode yields
                    // null, and all three lead to the same parse-failed message.
                    decoded ?: return@withContext RR<List<TryGameItemKt>>(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                } catch (_: Exception) {
                    return@withContext RR<List<TryGameItemKt>>(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                }

                // This check runs before the real-name one, so a reply matching both only queues
                // the LOGIN jump.
                if (result.state == "no_login" || result.msg == "no_login") {
                    JumpQueueManager.add("LOGIN", JPApiHelper.LoginJumpTask)
                    return@withContext RR<List<TryGameItemKt>>(
                        "err",
                        I18nHelper.getStr(R.string.hc_session_expired)
                    )
                }
                // Besides the exact no_idcard code, any msg containing the localized real-name
                // text also counts as unverified.
                if (result.state == "no_idcard" || result.msg == "no_idcard" || result.msg.contains(
                        I18nHelper.getStr(R.string.hc_register_real_name)
                    )
                ) {
                    JumpQueueManager.add("SMRZ", JPApiHelper.SmrzJumpTask)
                    return@withContext RR<List<TryGameItemKt>>(
                        "err",
                        I18nHelper.getStr(R.string.hc_not_verified)
                    )
                }

                result
            }

            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success, and data can still be null because the
                // decoded list type is nullable.
                if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(rr.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Reached for exceptions thrown outside the inner catches; on this path onAfter is not
            // called.
            cb.onFailure(e.localizedMessage)
        }

    }

}
