/*
 * Posts a parameter map through JPApiHelper and turns the reply into an RR that may hold
 * PopDataKt. Cancellation, network errors and parse failures each become an RR with state "err"
 * and a localized message. Login and real-name replies also queue a jump task before an error is
 * returned.
 */
package com.sy277.app.core.vm.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.main.PopDataKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.SmrzJumpTask
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.nullable
import java.util.TreeMap
import java.util.concurrent.CancellationException

private suspend fun MainViewModel.showDialogRequest(map: TreeMap<String, Any>): RR<PopDataKt?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = try {
        GlobalLenientParser.let { parser ->
            val stream = body.byteStream()
            val text = try {
                stream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            text?.let {
                val jsonObj = try {
                    parser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
                jsonObj?.let { element ->
                    val serializer = RR.serializer(PopDataKt.serializer().nullable).nullable
                    parser.decodeElement(element, serializer)
                }
            }
        }
    } catch (e: Exception) {
        // Any exception or null from reading the stream, parsing the JSON or decoding ends here as
        // a parse-failure error.
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    // Either state or msg equal to "no_login" is enough, and the original reply is discarded.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
