/*
 * Sends a favorite-change request through do277Post on the IO dispatcher, reads the body as text,
 * parses it leniently into an RR<String> and turns each failure it catches into an "err" RR with a
 * localized message. A login or real-name response also queues a jump task before it fails. The
 * result goes to the callback on the Main dispatcher: onSuccess or onFailure, then onAfter.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.response.api.JPApiHelper.smrzJumpTask
import com.sy277.response.api.loginJumpTask
import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

//修改收藏
suspend fun setGameUnFavoriteLaunch(cb: OnCallback<String>, map: java.util.TreeMap<String, Any?>) {
    // Anything thrown outside the inner catches, such as from a callback method, ends in onFailure
    // here, and onAfter is not called on that path.
    try {
        val resp = withContext(Dispatchers.IO) {
            val body = try {
                com.sy277.response.api.JPApiHelper.do277Post(map)
            } catch (_: java.util.concurrent.CancellationException) {
                return@withContext com.sy277.response.api.RR<String>(
                    "err",
                    com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.cancel)
                )
            } catch (e: Exception) {
                return@withContext com.sy277.response.api.RR<String>(
                    "err",
                    com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network)
                )
            }

            val jsonString = try {
                // use closes the reader, and with it the body stream, once the whole text has been
                // read.
                body.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                return@withContext com.sy277.response.api.RR<String>("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
            }
            val element = try {
                com.sy277.app2.model.jsons.GlobalLenientParser.json.parseToJsonElement(jsonString)
            } catch (e: Exception) {
                android.util.Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                return@withContext com.sy277.response.api.RR<String>("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))
            }
            // A decode that throws and a decode that yields null both fall through to the same
            // parse-failed result.
            val rr = try {
                com.sy277.app2.model.jsons.GlobalLenientParser.decodeElement(
                    element,
                    com.sy277.response.api.RR.serializer(String.serializer().nullable).nullable
                )
            } catch (e: Exception) {
                null
            } ?: return@withContext com.sy277.response.api.RR<String>("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))

            // Either field equal to "no_login" counts, and the LOGIN jump is queued before the
            // error is returned.
            if (rr.state == "no_login" || rr.msg == "no_login") {
                com.sy277.app2.jp.auth.JumpQueueManager.add("LOGIN", loginJumpTask)
                return@withContext com.sy277.response.api.RR<String>("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired))
            }
            // The msg check compares against a localized string, so which replies match depends on
            // the current locale.
            if (rr.state == "no_idcard" || rr.msg == "no_idcard" || (rr.msg?.contains(com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name)) == true)) {
                com.sy277.app2.jp.auth.JumpQueueManager.add("SMRZ", smrzJumpTask)
                return@withContext com.sy277.response.api.RR<String>("err", com.sy277.app2.utils.I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified))
            }
            return@withContext rr
        }
        withContext(Dispatchers.Main) {
            // Only a state of exactly "ok" is success, and data may still be null because the
            // serializer allows it.
            if (resp.state == "ok" ) {
                cb.onSuccess(resp.data)
            } else {
                cb.onFailure(resp.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}
