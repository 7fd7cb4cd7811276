/*
 * Posts a request map to the server on the IO dispatcher, decodes the body leniently into an RR
 * holding a nullable TransferGameItemData, and reports the outcome to a callback on the main
 * thread. Network, parse, session and real-name failures are all turned into an RR with state
 * "err" and a localized message, so the callback handles a single shape. The session and real-name
 * cases also queue a jump task before returning. Cancellation is rethrown at both levels, so it
 * propagates instead of reaching the callback.
 */
package com.sy277.app.core.data.repository.transfer

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transfer.TransferGameItemData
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

internal class TransferInfoLauncher(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<*, *>,
) {
    /**
     * Must be called from a coroutine; it switches dispatchers itself, so the caller's context
     * does not matter.
     */
    suspend fun run() {
        try {
            val resp = withContext(Dispatchers.IO) {
                try {
                    val body = JPApiHelper.do277Post(map)
                    val rr = try {
                        val stream = body.byteStream()
                        // Read or syntax failures yield null and are reported as a parse failure below.
                        val text = try {
                            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        } catch (e: Exception) {
                            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                            null
                        }
                        val element = text?.let {
                            try {
                                GlobalLenientParser.json.parseToJsonElement(it)
                            } catch (e: Exception) {
                                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                                null
                            }
                        }
                        // Because both serializers are nullable, a body that is a JSON null
                        // decodes to null and takes the parse-failure branch below.
                        element?.let {
                            GlobalLenientParser.decodeElement(
                                it,
                                RR.serializer(TransferGameItemData.serializer().nullable).nullable
                            )
                        }
                    } catch (_: Exception) {
                        // Failures here include opening the stream or decoding an element of the
                        // wrong shape.
                        return@withContext RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_data_parse_failed)
                        );
                    } ?: return@withContext RR(
                        "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                    // Both fields are checked, so a response with state "err" and msg "no_login"
                    // still queues the LOGIN jump.
                    if (rr.state == "no_login" || rr.msg == "no_login") {
                        JumpQueueManager.add("LOGIN", LoginJumpTask);
                        return@withContext RR(
                            "err", I18nHelper.getStr(R.string.hc_session_expired)
                        )
                    }
                    // Any message containing the localized real-name prompt text also matches.
                    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
                            I18nHelper.getStr(
                                R.string.hc_register_real_name
                            )
                        )
                    ) {
                        JumpQueueManager.add("SMRZ", RealNameJumpTask);
                        return@withContext RR(
                            "err", I18nHelper.getStr(R.string.hc_not_verified)
                        )
                    }
                    // Other server errors pass through unchanged.
                    rr;
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // The request call and any unexpected exception end up here.
                    RR(
                        "err",
                        I18nHelper.getStr(R.string.hc_request_failed_check_network)
                    );
                }
            }
            withContext(Dispatchers.Main) {
                // Success depends only on state being "ok", and data may be null. onAfter runs
                // after either branch.
                if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
                cb.onAfter()
            };
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions from the main-thread block, such as a throwing callback, land here. This
            // path calls only onFailure, without onAfter, and runs on the caller's dispatcher.
            cb.onFailure(e.localizedMessage)
        }
    }
}
