/*
 * Posts the request map, reads the body as UTF-8 text and parses it leniently into an RR. Failures
 * while posting or parsing become an "err" RR with a localized message instead of an exception. A
 * parsed response carrying a login or real-name marker queues a jump in JumpQueueManager and is
 * replaced by an "err" response.
 */
package com.sy277.app.core.data.repository.transaction

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallIdcardJump
import com.sy277.response.api.ApiCallLoginJump
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Posts the cancel-trade-goods request and parses the response leniently.
 */
class CancelTradeGoodsRequest(private val map: TreeMap<String, Any?>) {

    suspend fun execute(): RR<String?> {

        val resp = try {

            val body = JPApiHelper.do277Post(map)

            try {

                val parser = GlobalLenientParser
                val stream = body.byteStream()

                // An unreadable stream or malformed JSON yields no response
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

                // A null element or null decode result falls through the elvis to the parse-failed
                // error, and the return leaves execute directly.
                element?.let { parser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable) }
                    ?: return RR(
                        state = "err",
                        msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )

            } catch (e: Exception) {

                // Catches errors from decoding, such as a body that is valid JSON but does not
                // match RR.
                return RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
                )

            }

        } catch (e: CancellationException) {

            return RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))

        } catch (e: Exception) {

            // Reached only when do277Post throws. Errors after it, including cancellation while
            // reading, are taken by the inner catch as parse failures.
            return RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
            )

        }

        // Login is checked before ID-card, so a response carrying both markers queues only the
        // LOGIN jump.
        return when {

            // Either field may carry the marker: state "err" with msg "no_login" still queues
            // LOGIN and returns the session-expired error.
            resp.state == "no_login" || resp.msg == "no_login" -> {

                JumpQueueManager.add(
                    "LOGIN",
                    ApiCallLoginJump
                )

                RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_session_expired)
                )

            }

            resp.state == "no_idcard" || resp.msg == "no_idcard" -> {

                JumpQueueManager.add("SMRZ", ApiCallIdcardJump)

                RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_not_verified)
                )

            }

            // Catches the real-name case when it appears only as localized text inside msg, with
            // the same SMRZ jump and error as no_idcard.
            resp.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {

                JumpQueueManager.add("SMRZ", ApiCallIdcardJump)

                RR(
                    state = "err",
                    msg = I18nHelper.getStr(R.string.hc_not_verified)
                )

            }

            else -> resp

        }

    }

}
