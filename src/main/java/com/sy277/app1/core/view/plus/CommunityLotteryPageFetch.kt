/*
 * Posts the request map, reads the body as UTF-8 text, parses it leniently and decodes an RR of
 * nullable lottery-page data. A read, syntax or decode failure, a cancellation or any other
 * exception becomes an "err" RR with a localized message instead of being thrown. Login and
 * real-name responses also queue a jump task before returning an "err" result.
 */
package com.sy277.app1.core.view.plus

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.plus.LotteryPageDataVo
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

suspend fun fetchCommunityLotteryPage(map: TreeMap<String, Any?>): RR<LotteryPageDataVo?> {
    return try {
        val rb = JPApiHelper.do277Post(map)
        // A stream failure yields null, which ends in the parse-failed result below rather than
        // the network-failure one.
        val jsonStr = try {
            rb.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        val rr = jsonStr?.let { text ->
            val element = try {
                GlobalLenientParser.json.parseToJsonElement(text)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            element?.let {
                try {
                    GlobalLenientParser.decodeElement(
                        it,
                        RR.serializer(LotteryPageDataVo.serializer().nullable).nullable
                    )
                } catch (e: Exception) {
                    // This return exits the whole function, skipping the login and real-name
                    // checks.
                    return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
            }
        }

        rr ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        // The marker may sit in either state or msg; a match queues the login jump and returns an
        // expiry error instead of the payload.
        if(rr.state == "no_login" || rr.msg == "no_login"){
            JumpQueueManager.add("LOGIN") {
                LoginJumpTask.doTask()
            }
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        if(rr.state == "no_idcard" ||rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))){
            JumpQueueManager.add("SMRZ") {
                RealNameJumpTask.doTask()
            }
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        rr
    } catch (e: CancellationException) {
        RR("err",I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        RR("err",I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
}
