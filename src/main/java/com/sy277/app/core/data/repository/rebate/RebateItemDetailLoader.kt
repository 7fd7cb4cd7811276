/*
 * Posts the request map on the IO dispatcher, reads the response body as text, parses it leniently
 * into an RR of RebateInfoData, and turns each failure into an RR with state "err" and a localized
 * message. A no_login or no_idcard response also queues a login or real-name jump before returning
 * its error. The result is delivered on the main dispatcher: onSuccess with the data when state is
 * "ok", otherwise onFailure with the message, then onAfter.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap
import java.util.concurrent.CancellationException

suspend fun loadRebateItemDetail(cb: OnCallback<Any?>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            val body = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_request_failed_check_network)
                )
            }

            val rawString = try {
                // A read failure becomes null, which ends in the data-parse-failed error below
                // rather than a separate stream error.
                body.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }

            val rootElement = rawString?.let {
                try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }

            val finalResult = rootElement?.let {
                try {
                    GlobalLenientParser.decodeElement<RR<RebateInfoData?>?>(it)
                } catch (e: Exception) {
                    return@withContext RR(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                }
            } ?: return@withContext RR(
                "err",
                I18nHelper.getStr(R.string.hc_data_parse_failed)
            )

            // Session expired: queue a login jump
            if (finalResult.state == "no_login" || finalResult.msg == "no_login") {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return@withContext RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_session_expired)
                )
            }

            // Real-name verification missing: queue a verification jump
            if (finalResult.state == "no_idcard" ||
                finalResult.msg == "no_idcard" ||
                finalResult.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
            ) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

            return@withContext finalResult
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
        cb.onFailure(e.localizedMessage)
    }
}
