/*
 * Sends a password-change request and reports the outcome to an OnCallback. run moves the network
 * work onto the IO dispatcher and then calls the callback on the main thread.
 * fetchModifyLoginPassword posts the map and parses the body through parseModifyLoginPassword. It
 * turns network, parse, session and real-name problems into "err" results carrying localized text.
 */
package com.sy277.app.core.data.repository.login

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.io.readText
import kotlin.io.use
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

class ModifyLoginPasswordLaunch(
    private val callback: OnCallback<UserInfoData?>,
    private val map: TreeMap<String, Any>
) {
    suspend fun run() {
        try {
            // The request and parsing run off the main thread, and the callbacks run on Main, so
            // UI code in the callback can be touched directly.
            val resp = withContext(Dispatchers.IO) { fetchModifyLoginPassword(map) }
            withContext(Dispatchers.Main) {
                // Only the exact state "ok" counts as success; any other state, including an "err"
                // built below, goes to onFailure with its msg.
                if (resp.state == "ok") {
                    callback.onSuccess(resp.data)
                } else {
                    callback.onFailure(resp.msg)
                }
                // Runs after either branch, so listeners get onAfter once per result delivered
                // here.
                callback.onAfter()
            }
        } catch (e: Exception) {
            callback.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetchModifyLoginPassword(map: TreeMap<String, Any>): RR<UserInfoData?> {
        val body: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // A cancelled post is turned into an error result carrying the cancel text rather than
            // being rethrown.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        // A null return from parsing and an exception thrown while decoding both end in the same
        // parse-failed result.
        val rr = try {
            parseModifyLoginPassword(body)
        } catch (e: Exception) {
            null
        } ?: return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
        // "no_login" in either state or msg queues a login jump task before the session-expired
        // error is returned.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", JPApiHelper.getSessionExpiredJumpTask())
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Matches "no_idcard" in state or msg, or a msg that contains the localized real-name
        // text, and queues the "SMRZ" jump task.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg?.contains(
                I18nHelper.getStr(
                    R.string.hc_register_real_name
                )
            ) == true
        ) {
            JumpQueueManager.add("SMRZ", JPApiHelper.getRealNameJumpTask())
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }

    // Returns null when the stream cannot be read or the text is not valid JSON;
    // a failure while decoding the parsed element is thrown to the caller.
    private fun parseModifyLoginPassword(body: ResponseBody): RR<UserInfoData?>? {
        val stream = body.byteStream()
        val text = try {
            stream
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
            return null
        }
        val rootElement = try {
            GlobalLenientParser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
            return null
        }
        return GlobalLenientParser.decodeElement(
            rootElement,
            RR.serializer(UserInfoData.serializer().nullable).nullable
        )
    }
}
