/*
 * Posts the rebate-apply parameters and turns the reply into an RR, replacing network, read and
 * parse failures and auth problems with "err" results that carry localized messages. Parsing reads
 * the whole body as UTF-8 text, parses it leniently into a JSON element, then decodes it, and each
 * stage collapses to null on failure. Login and real-name failures also queue a jump task on
 * JumpQueueManager.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateCommitData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable

/**
 * 返利申请网络请求（解析 + Auth 错误处理）
 */
internal class RebateApplyRequest(private val map: TreeMap<String, Any>) {

    suspend fun execute(): RR<RebateCommitData?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // A null from any stage, or a thrown exception, ends as the same hc_data_parse_failed
        // result, through either the catch or the elvis below.
        val rr = try {
            val parser = GlobalLenientParser
            val stream = body.byteStream()
            // Read failures are only printed; the response is then treated as unparsable
            val text = try {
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
                    parser.decodeElement(
                        element,
                        RR.serializer(RebateCommitData.serializer().nullable).nullable
                    )
                }
            }
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
                ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // Either field may carry no_login; the LOGIN task is queued and the server response is
        // discarded.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // The third test matches the localized real-name text anywhere in msg.
        if (rr.state == "no_idcard" ||
            rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        // Any other state is passed through unchanged.
        return rr
    }
}
