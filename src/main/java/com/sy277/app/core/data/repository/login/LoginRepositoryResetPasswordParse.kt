/*
 * Posts the request map and decodes the reply leniently into RR. Replies saying the session
 * expired or real-name verification is missing become err results and queue a login or real-name
 * jump task. Network failures and cancellation also become err results, so callers receive an RR
 * instead of an exception.
 */
package com.sy277.app.core.data.repository.login

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.io.readText
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

// Reads and decodes the body leniently; any read, syntax or decode failure yields null.
private fun safeParse(body: ResponseBody): RR<String?>? =
    try {
        val stream = body.byteStream()
        // A read failure is logged and leaves raw null, so the parse and decode steps are skipped.
        val raw = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        val element = raw?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                null
            }
        }
        // With the nullable serializer, a JSON null literal decodes to null instead of failing.
        element?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
        }
    } catch (e: Exception) {
        null
    }

internal suspend fun resetLoginPasswordParse(map: TreeMap<String, Any>): RR<String?> =
    try {
        val body = JPApiHelper.do277Post(map)
        val rr = safeParse(body)
        when {
            rr == null -> RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            // If either field carries no_login, the LOGIN jump is queued and the reply is replaced
            // with a session-expired error.
            rr.state == "no_login" || rr.msg == "no_login" -> {
                JumpQueueManager.add(
                    "LOGIN",
                    LoginJumpTask
                )
                RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }

            // A message containing the real-name hint also counts here, so a reply with state "ok"
            // and such a message still becomes err and queues SMRZ.
            rr.state == "no_idcard"
                    || rr.msg == "no_idcard"
                    || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add(
                    "SMRZ",
                    RealNameJumpTask
                )
                RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

            else -> rr
        }
    } catch (e: CancellationException) {
        RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
