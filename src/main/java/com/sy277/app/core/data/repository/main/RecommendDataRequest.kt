/*
 * Posts the parameter map, reads the body as text, parses it leniently into a nullable response,
 * and maps each failure stage to an "err" response with a localized message. Network, stream,
 * syntax and decode errors return early instead of throwing, and cancellation gets its own
 * message. A parsed response is then checked for login and real-name states, which queue a jump
 * task and replace the response.
 */
package com.sy277.app.core.data.repository.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.main.recommend.RecommendDataVo1
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.io.use
import kotlin.text.contains
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

class RecommendDataRequest(
    private val map: TreeMap<*, *>,
) {
    suspend fun fetch(): RR<RecommendDataVo1?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (_: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        val rr = try {
            val jsonStr = try {
                body.byteStream().bufferedReader()
                    .use { reader ->
                        reader.readText()
                    }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }
            val rootElement: JsonElement = try {
                GlobalLenientParser.json.parseToJsonElement(jsonStr)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            }
            GlobalLenientParser.decodeElement<RR<RecommendDataVo1?>?>(
                rootElement,
                RR.serializer(RecommendDataVo1.serializer().nullable).nullable
            )
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // A body of JSON null decodes to null and is handled like a parse error.
        if (rr == null) return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        // Session expired: queue a jump to the login screen
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Real-name verification missing: queue a jump to verification
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
                I18nHelper.getStr(R.string.hc_register_real_name)
            )
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        // Any other state, including server-side errors, passes through unchanged to the delivery
        // step.
        return rr
    }
}
