/*
 * Fetches init data in the same sequence: one POST with the map, a full text read, a lenient JSON
 * tree parse, then decoding into an RR holding InitDataKt. Network, stream and decode failures
 * each return an "err" RR with a localized message, and cancellation maps to the cancel string.
 * Session-expired and not-verified replies also become "err" results, each after a keyed jump task
 * is added to JumpQueueManager.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.core.InitDataKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

class InitApiCall(
    private val map: TreeMap<String, Any>
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): RR<InitDataKt> {
        val response: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // CancellationException is caught before the general Exception branch, so cancellation
            // gets its own message rather than the network one.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val stream = try {
            response.byteStream()
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        val jsonString = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        // A syntax error is logged and becomes null, so the body falls through to the parse-failed
        // branch at the end instead of returning here.
        val element = jsonString?.let { 
            try { 
                GlobalLenientParser.json.parseToJsonElement(it) 
            } catch (e: Exception) { 
                Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
                null 
            } 
        }

        val rr = element?.let { 
            try {
                GlobalLenientParser.decodeElement(it, RR.serializer(InitDataKt.serializer().nullable).nullable)
            } catch (e: Exception) {
                return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }
        }

        return if (rr != null) {
            if (rr.state == "no_login" || rr.msg == "no_login") {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            } else if (rr.state == "no_idcard" ||
                rr.msg == "no_idcard" ||
                rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
            ) {
                JumpQueueManager.add("SMRZ", RealNameJumpTask)
                RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            } else {
                rr as RR<InitDataKt>
            }
        } else {
            RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
    }
}
