/*
 * Posts the request map, reads the body as UTF-8 text and leniently decodes it into an RR of
 * rebate items. Each failing step becomes an RR with state "err" and a localized message. A
 * response flagged as session-expired or as lacking real-name verification also becomes an error,
 * after a login or verification jump task is queued in JumpQueueManager.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.response.api.loginJumpTask
import com.sy277.response.api.realNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.text.Charsets

/**
 * 请求返利列表并解析响应，失败时返回带错误信息的 [RR].
 *
 * @param map 请求参数
 */
suspend fun parseRebateListBody(
    map: TreeMap<String, Any?>,
): RR<List<RebateInfoData>?> {
    val global = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = try {
        val stream = global.byteStream()
        // If the read or the syntax parse fails, this labeled block returns null, and the null
        // check below turns that into the parse-failed error.
        run parse@{
            val bodyString = try {
                stream.bufferedReader(Charsets.UTF_8).use { bufferedReader -> bufferedReader.readText() }
            } catch (e: Exception) {
                println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                return@parse null
            }

            val rootElement = try {
                GlobalLenientParser.json.parseToJsonElement(bodyString)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                return@parse null
            }

            // The outer nullable serializer lets a JSON null root decode to null.
            GlobalLenientParser.decodeElement(
                rootElement,
                RR.serializer(ListSerializer(RebateInfoData.serializer()).nullable).nullable
            )
        }
    } catch (_: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    if (rr == null) return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // 登录失效拦截
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // 实名认证拦截
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(
            R.string.hc_register_real_name
        ))
    ) {
        JumpQueueManager.add("SMRZ", realNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    return rr
}
