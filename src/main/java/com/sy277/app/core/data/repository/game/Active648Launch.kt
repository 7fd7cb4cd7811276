/*
 * Posts a request map through JPApiHelper.do277Post and hands an Active648DataBean result to an
 * OnCallback. The network call, body read, lenient JSON parse and session checks run on the IO
 * dispatcher. Each failure there becomes an RR with state "err" and a localized message, so a
 * single result object reaches the main thread. On the main thread the callback gets onSuccess or
 * onFailure, then onAfter.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.v21.Active648DataBean
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

internal suspend fun launchActive648WithParser(
    cb: OnCallback<Active648DataBean>,
    map: TreeMap<String, Any>,
) {
    try {
        // The block's last value is the RR it builds, and each return@withContext skips every
        // later step with an error result.
        val rr = withContext(Dispatchers.IO) {
            val response = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                return@withContext RR<Active648DataBean?>(
                    "err", I18nHelper.getStr(R.string.cancel)
                )
            } catch (e: Exception) {
                return@withContext RR<Active648DataBean?>(
                    "err", I18nHelper.getStr(R.string.hc_request_failed_check_network)
                )
            }

            // The whole body is read into one string, and use closes the reader even when reading
            // throws.
            val rawString = try {
                response.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }

            val element = rawString?.let {
                try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }

            // The RR and its data are both nullable, so a body of JSON null also gives null here.
            val parsed = element?.let {
                try {
                    GlobalLenientParser.decodeElement(
                        it,
                        RR.serializer(Active648DataBean.serializer().nullable).nullable
                    )
                } catch (e: Exception) {
                    null
                }
            }

            // Read, syntax and decode failures all end as null, so all three give this same
            // parse-failed message.
            if (parsed == null) {
                return@withContext RR<Active648DataBean?>(
                    "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }

            val result: RR<Active648DataBean?>

            // Session or real-name problems queue the matching jump and turn into an error result
            if (parsed.state == "no_login" || parsed.msg == "no_login") {
                JumpQueueManager.add("LOGIN", JPApiHelper.loginJumpTask)
                result = RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            } else if (parsed.state == "no_idcard" || parsed.msg == "no_idcard" || parsed.msg?.contains(
                    I18nHelper.getStr(
                        R.string.hc_register_real_name
                    )
                ) == true
            ) {
                JumpQueueManager.add("SMRZ", JPApiHelper.smrzJumpTask)
                result = RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            } else {
                result = parsed
            }

            result
        }

        withContext(Dispatchers.Main) {
            // Only the exact state "ok" counts as success, and rr.data can still be null then.
            if (rr.state == "ok") {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        // Exceptions from the callback methods land here, and onAfter is not called on this path.
        cb.onFailure(e.localizedMessage)
    }
}
