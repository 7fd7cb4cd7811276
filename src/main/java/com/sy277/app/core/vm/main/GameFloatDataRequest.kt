/*
 * Posts the parameter map via JPApiHelper, reads the reply as UTF-8 text and leniently decodes it
 * into an RR holding optional float-item data. Each failure on that path, from cancellation to a
 * bad decode, is returned as an RR with state "err" and a localized message rather than thrown.
 * Replies flagged for login or real-name verification queue a jump task and become error results.
 * All other replies pass through unchanged.
 */
package com.sy277.app.core.vm.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.mainpage.FloatItemDataKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.VerifyJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

class GameFloatDataRequest(
    private val map: TreeMap<String, Any>
) : suspend (CoroutineScope) -> RR<FloatItemDataKt?> {

    override suspend fun invoke(scope: CoroutineScope): RR<FloatItemDataKt?> {
        val body: ResponseBody
        try {
            body = JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val rr: RR<FloatItemDataKt?>
        try {
            val parser = GlobalLenientParser
            val stream = body.byteStream()
            // Unreadable streams and malformed JSON both yield null, which is reported as a parse failure
            val decoded: RR<FloatItemDataKt?>? = run decode@{
                val text = try {
                    // readText drains the stream and use closes the reader, so the single-use
                    // OkHttp body is consumed here.
                    stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                } catch (e: Exception) {
                    println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                    return@decode null
                }
                val element = try {
                    parser.json.parseToJsonElement(text)
                } catch (e: Exception) {
                    Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                    return@decode null
                }
                // The serializer accepts a null payload as well as a null RR. A null result falls
                // to the parse-failure return below.
                parser.decodeElement(element, RR.serializer(FloatItemDataKt.serializer().nullable).nullable)
            }
            rr = decoded ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // Session expired: queue the login screen
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Real-name verification required: queue the verification screen
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", VerifyJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }
}
