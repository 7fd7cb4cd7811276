/*
 * Posts the parameter map, reads the whole response body as text, parses it leniently into a JSON
 * tree and decodes that into an RR holding user info. Each failing step returns an RR with state
 * "err" and a localized message instead of throwing. A decoded reply that signals a missing login
 * or a missing identity check also becomes an error, after a jump task is queued with
 * JumpQueueManager.
 */
package com.sy277.app2.model

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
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

class GetUserInfoDirectCall(
    private val map: TreeMap<String, Any>
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): RR<UserInfoData> {
        val response: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
             return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val stream = try {
            response.byteStream()
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // A read failure only yields null here; that null carries through both later steps to the
        // final parse-failed result.
        val jsonString = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        val element = jsonString?.let { 
            try { 
                GlobalLenientParser.json.parseToJsonElement(it) 
            } catch (e: Exception) { 
                Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
                null 
            } 
        }

        // Decoding asks for a nullable RR with nullable data, so a body whose data is absent or
        // null still decodes.
        val rr = element?.let { 
            try {
                GlobalLenientParser.decodeElement(it, RR.serializer(UserInfoData.serializer().nullable).nullable)
            } catch (e: Exception) {
                return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }
        }

        return if (rr != null) {
            // Login is tested first, so a reply that matches both the login and the identity
            // conditions queues only the LOGIN task.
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
                // The cast only changes the static type; data that decoded as null stays null.
                rr as RR<UserInfoData>
            }
        } else {
            RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
    }
}
