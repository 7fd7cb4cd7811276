/*
 * Fetches a list of IntegralDetailListData by posting the parameter map through
 * JPApiHelper.do277Post, then reports the result to an OnCallback. run performs the request and
 * parsing on the IO dispatcher, then switches to Main to call onSuccess or onFailure, followed by
 * onAfter. fetchIntegralList turns request, parsing and session problems into an RR with state
 * "err" and a localized message, so only a response whose state is "ok" reaches onSuccess.
 * parseBody reads the body as text and decodes it leniently, returning null on any failure.
 */
package com.sy277.app.core.data.repository.community

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.integral.IntegralDetailListData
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

internal class IntegralListLoader(
    private val cb: OnCallback<List<IntegralDetailListData>>,
    private val map: TreeMap<String, Any>,
) {
    suspend fun run() {
        try {
            val resp = withContext(Dispatchers.IO) {
                fetchIntegralList(map)
            }
            withContext(Dispatchers.Main) {
                if (resp.state == "ok") {
                    cb.onSuccess(resp.data)
                } else {
                    cb.onFailure(resp.msg)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            // An exception reaching this point reports failure on the caller's dispatcher, and
            // onAfter is not called.
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetchIntegralList(map: TreeMap<String, Any>): RR<List<IntegralDetailListData>?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (_: CancellationException) {
            // Returning an error RR here, rather than rethrowing, lets a cancelled request reach
            // the callback through onFailure.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (_: Exception) {
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_request_failed_check_network)
            )
        }
        // A parse exception and a null from parseBody both end in the same parse-failed error.
        val rr = try {
            parseBody(body)
        } catch (_: Exception) {
            null
        } ?: return RR(
            "err",
            I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
        // An expired session or missing real-name check queues a redirect and reports an error instead
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_session_expired)
            )
        } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
                I18nHelper.getStr(
                    R.string.hc_register_real_name
                )
            )
        ) {
            // The last test also matches any message that contains the localized real-name prompt,
            // not only the exact code.
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_not_verified)
            )
        }
        return rr
    }

    private fun parseBody(body: ResponseBody): RR<List<IntegralDetailListData>?>? {
        val parser = GlobalLenientParser
        val stream = body.byteStream()
        val jsonStr = try {
            // The use block closes the reader, and with it the body's byte stream, even when
            // reading fails.
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }
        val element = try {
            parser.json.parseToJsonElement(jsonStr)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        // Both the list and the whole RR are nullable, so a response whose data is null still
        // decodes.
        val type = RR.serializer(ListSerializer(IntegralDetailListData.serializer()).nullable).nullable
        return try {
            parser.decodeElement(element, type)
        } catch (e: Exception) {
            null
        }
    }
}
