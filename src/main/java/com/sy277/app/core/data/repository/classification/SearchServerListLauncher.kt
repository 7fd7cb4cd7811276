/*
 * Posts the search parameters and turns the response body into a list of server entries,
 * delivering the outcome to an OnCallback on the main thread. invoke runs fetchSearchServers on
 * the IO dispatcher, then calls onSuccess with the data when state is "ok", or onFailure with the
 * message otherwise, followed by onAfter. fetchSearchServers maps each kind of failure to an "err"
 * result with a localized message. Login and real-name responses also queue a jump task.
 */
package com.sy277.app.core.data.repository.classification

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.search.SearchServerVo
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

class SearchServerListLauncher(
    private val cb: OnCallback<List<SearchServerVo>?>,
    private val map: TreeMap<*, *>
) {

    suspend fun invoke() {
        try {
            val rr = withContext(Dispatchers.IO) { fetchSearchServers(map) }
            withContext(Dispatchers.Main) {
                if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(rr.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // An exception here skips onAfter and reports through onFailure on whatever context
            // invoke was called from.
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetchSearchServers(map: TreeMap<*, *>): RR<List<SearchServerVo>?> {
        val rr = try {
            val response = JPApiHelper.do277Post(map)

            val parsed = try {
                val responseData = response.byteStream()
                // Each parsing stage yields null on failure, so later stages are skipped and the
                // null is turned into the parse-failed result below.
                val jsonStr = try {
                    responseData.bufferedReader().use { it.readText() }
                } catch (e: Exception) {
                    println("❌ [Lenient] 流读取失败: ${e.message}")
                    null
                }

                val jsonElement = if (jsonStr != null) {
                    try {
                        GlobalLenientParser.json.parseToJsonElement(jsonStr)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }
                } else null

                if (jsonElement != null) {
                    // Both the outer result and its list are nullable, so a JSON null body decodes
                    // to null instead of throwing.
                    GlobalLenientParser.decodeElement<RR<List<SearchServerVo>?>?>(
                        jsonElement,
                        RR.serializer(
                            ListSerializer(SearchServerVo.serializer()).nullable
                        ).nullable
                    )
                } else null
            } catch (_: Exception) {
                return RR(
                    "err",
                    I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            }

            parsed ?: return RR(
                "err",
                I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
        } catch (_: CancellationException) {
            return RR(
                "err",
                I18nHelper.getStr(R.string.cancel)
            )
        } catch (_: Exception) {
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_request_failed_check_network)
            )
        }

        // Either field may carry the marker. The login task is queued before the session-expired
        // result is returned.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_session_expired)
            )
        }
        // Besides the "no_idcard" marker, any message containing the localized real-name text also
        // triggers the real-name jump.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg
                .contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_not_verified)
            )
        }
        return rr
    }
}
