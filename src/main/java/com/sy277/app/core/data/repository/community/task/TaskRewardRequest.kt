/*
 * Posts the parameter map to the API, reads the body as UTF-8 text, parses it leniently and
 * decodes it into an RR of nullable string. A network failure, cancellation or parse failure
 * becomes an RR with state "err" and a localized message. A login or real-name reply first queues
 * a jump task with JumpQueueManager.
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

internal class TaskRewardRequest(
    private val map: TreeMap<String, Any?>,
) {
    /**
     * These are queued under "LOGIN" or "SMRZ" below, and their own bodies do nothing.
     */
    private val loginJumpTask: JumpQueueManager.JumpTask = JumpQueueManager.JumpTask { }
    private val verifyJumpTask: JumpQueueManager.JumpTask = JumpQueueManager.JumpTask { }

    suspend fun run(): RR<String?> {
        val body: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: Exception) {
            // Cancellation gets its own message instead of the network error.
            if (e is CancellationException) {
                return RR("err", I18nHelper.getStr(R.string.cancel))
            }
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // Every read, syntax or decode failure ends as a parse failure
        val parsed: RR<String?>? = try {
            val parser = GlobalLenientParser
            val stream = body.byteStream()
            val text = try {
                // use closes the reader, and so the body stream, even when readText throws.
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                null
            }
            if (text == null) {
                null
            } else {
                val element = try {
                    parser.json.parseToJsonElement(text)
                } catch (e: Exception) {
                    Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                    null
                }
                if (element == null) {
                    null
                } else {
                    // The serializer is nullable, so the decoded result may be null and then falls
                    // to the parse-failure reply.
                    parser.decodeElement(element, RR.serializer(String.serializer().nullable).nullable)
                }
            }
        } catch (e: Exception) {
            null
        }

        // A null from any stage (unread stream, bad JSON, null payload) becomes the parse-failure
        // error.
        val rr = parsed ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // Either field can carry the marker, so state "err" with msg "no_login" still counts as an
        // expired session. This check runs before the real-name check, so a reply matching both
        // goes to login.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", loginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // Any message that contains the localized real-name text also counts; orEmpty stops a null
        // msg from matching.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.orEmpty().contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", verifyJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        // Any other reply is passed through unchanged, whatever its state.
        return rr
    }
}
