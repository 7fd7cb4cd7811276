/*
 * Posts a question form to the server and reports the outcome through a callback. The request and
 * all parsing run on the IO dispatcher. Every failure is folded into an RR whose state is "err",
 * carrying a localized message: network errors, cancellation, unreadable or malformed JSON, and
 * login or real-name demands. The callback then runs on the main thread, receiving onSuccess with
 * the data when state is "ok" and onFailure otherwise, followed in both cases by onAfter.
 */
package com.sy277.app.core.data.repository.community.qa

import android.util.Log
import com.sy277.app.R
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
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

suspend fun askQuestion(cb:OnCallback<Int>,map:TreeMap<String, Any>){
    try {
        // This block returns an RR for request and parse problems instead of throwing, so the
        // main-thread step below handles one uniform result.
        val resp = withContext<RR<Int?>>(Dispatchers.IO) {
            val body: ResponseBody = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
            }

            // Text or element becomes null when reading or syntax checking fails; that null, or a
            // null decoded result, reaches the elvis below and gives the same parse-failed result
            // as a decoding exception.
            val rr = try {
                val parser = GlobalLenientParser
                val stream = body.byteStream()
                val text = try {
                    stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                } catch (e: Exception) {
                    println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                    null
                }
                val element = text?.let {
                    try {
                        parser.json.parseToJsonElement(it)
                    } catch (e: Exception) {
                        Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                        null
                    }
                }
                element?.let { parser.decodeElement(it, RR.serializer(Int.serializer().nullable).nullable) }
            } catch (e: Exception) {
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            } ?: return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

            // Queue a jump to login or real-name verification when the server asks for it
            if (rr.state == "no_login" || rr.msg == "no_login") {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }

            // Besides the state and msg codes, a message containing the localized real-name prompt
            // also triggers the verification jump.
            if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

            return@withContext rr
        }

        withContext(Dispatchers.Main) {
            if(resp.state=="ok"){
                cb.onSuccess(resp.data)
            }else{
                cb.onFailure(resp.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        // An exception thrown by a callback or the dispatcher switch lands here; onAfter is not
        // called on this path.
        cb.onFailure(e.getLocalizedMessage())
    }
}
