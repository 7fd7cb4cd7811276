/*
 * Runs a limit-discount request and hands the outcome to an OnCallback. On the IO dispatcher it
 * posts the request map, reads the body as UTF-8 text, and leniently decodes it into an RR
 * wrapping a LimitDiscountContainerDataVo. Network errors, parse failures, login expiry and
 * missing real-name checks each become an "err" RR with a localized message, and the last two also
 * queue a jump task. The main dispatcher then calls onSuccess or onFailure, followed by onAfter.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataVo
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
import okhttp3.ResponseBody

class LimitDiscountLaunchBlock(
    private val callback: OnCallback<LimitDiscountContainerDataVo>,
    private val map: TreeMap<String, Any>,
) {

    suspend fun run() {
        try {
            val apiResponse: RR<LimitDiscountContainerDataVo?> = withContext(Dispatchers.IO) {
                val response: ResponseBody = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    // Cancellation is turned into an "err" result here instead of being rethrown,
                    // so the callback still gets a failure message and onAfter.
                    return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // Lenient decode: a read failure or a JSON syntax error yields null
                val rr = try {
                    val parser = GlobalLenientParser
                    val text = try {
                        // use closes the reader, which also closes the response body stream after
                        // it is read.
                        response.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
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
                    element?.let {
                        // Both RR and its data are decoded as nullable, so a JSON null body gives
                        // a null rr and is reported as a parse failure below.
                        parser.decodeElement(it, RR.serializer(LimitDiscountContainerDataVo.serializer().nullable).nullable)
                    }
                } catch (e: Exception) {
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
                if (rr == null) {
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }

                // The login check runs before the real-name check, so a response matching both
                // only queues the login jump.
                if (rr.state == "no_login" || rr.msg == "no_login")
                    return@withContext JumpQueueManager.add("LOGIN", LoginJumpTask)
                        .let { RR<LimitDiscountContainerDataVo?>("err", I18nHelper.getStr(R.string.hc_session_expired)) }

                if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)))
                    JumpQueueManager.add("SMRZ", RealNameJumpTask)
                        .let { return@withContext RR<LimitDiscountContainerDataVo?>("err", I18nHelper.getStr(R.string.hc_not_verified)) }

                return@withContext rr
            }

            withContext(Dispatchers.Main) {
                // Only the state "ok" counts as success, and the data passed on may still be null.
                if (apiResponse.state == "ok")
                    callback.onSuccess(apiResponse.data)
                else
                    callback.onFailure(apiResponse.msg)
                // onAfter runs after both the success and the failure branch.
                callback.onAfter()
            }
        } catch (e: Exception) {
            // Exceptions thrown outside the IO block, including ones from the callbacks, arrive
            // here on the caller's context, and onAfter is not called.
            callback.onFailure(e.localizedMessage)
        }
    }
}
