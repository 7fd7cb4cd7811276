/*
 * Runs one POST request built from a sorted parameter map and reports the result to an OnCallback.
 * The request and the parsing of its body run on the IO dispatcher, and each outcome there becomes
 * an RR value, with failures turned into an "err" state and a localized message. A server reply
 * marking an expired session or a missing real-name check also queues a jump task. The callback is
 * then invoked on the main dispatcher, so run must be called from a coroutine.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// Queued when the server reports an expired session
private val sessionExpiredJumpTask = JumpQueueManager.JumpTask { }

// Queued when the account still needs real-name verification
private val notVerifiedJumpTask = JumpQueueManager.JumpTask { }

class OffLineTradeGoodJob(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<*, *>
) {

    /**
     * Only an RR with state "ok" reaches onSuccess; all other results, including those built here
     * for errors, go to onFailure, and onAfter follows either call.
     */
    suspend fun run() {
        try {
            val rr = withContext(Dispatchers.IO) {
                val response = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    // A cancelled request becomes an "err" result with the localized cancel text
                    // instead of rethrowing.
                    return@withContext RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.cancel)
                    )
                } catch (e: Exception) {
                    // Any other request failure is reported with the network-check message.
                    return@withContext RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_request_failed_check_network)
                    )
                }

                // Stream read and JSON syntax failures yield null; any other failure ends the call here
                val safeResponse: RR<String?>? = try {
                    val parser = GlobalLenientParser
                    val stream = response.byteStream()
                    val text: String? = try {
                        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } catch (e: Exception) {
                        println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                        null
                    }
                    // Unreadable bodies skip parsing and fall through as null, which the null
                    // check below turns into the parse-failed result.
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
                            // The nullable serializer lets a literal JSON null body decode to null
                            // rather than throw.
                            parser.decodeElement(
                                element,
                                RR.serializer(String.serializer().nullable).nullable
                            )
                        }
                    }
                } catch (e: Exception) {
                    return@withContext RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                }

                if (safeResponse == null) {
                    return@withContext RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                }
                // This check runs before the verification check, so a reply with state "no_login"
                // and msg "no_idcard" queues only the LOGIN task and yields the session-expired
                // message.
                if (safeResponse.state == "no_login" || safeResponse.msg == "no_login") {
                    JumpQueueManager.add("LOGIN", sessionExpiredJumpTask)
                    return@withContext RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_session_expired)
                    )
                }

                // The last condition matches the server message against a localized string, so it
                // depends on the current app language.
                if (safeResponse.state == "no_idcard" ||
                    safeResponse.msg == "no_idcard" ||
                    safeResponse.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
                ) {
                    JumpQueueManager.add("SMRZ", notVerifiedJumpTask)
                    return@withContext RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_not_verified)
                    )
                }
                // Other server replies, including non-"ok" states, pass through with their own
                // message.
                return@withContext safeResponse
            }
            withContext(Dispatchers.Main) {
                if (rr.state == "ok") {
                    cb.onSuccess(rr.data)
                } else {
                    cb.onFailure(rr.msg)
                }

                cb.onAfter()
            }
        } catch (e: Exception) {
            // Exceptions thrown while the callbacks run land here, where onFailure is called on
            // the caller's context and onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }
}
