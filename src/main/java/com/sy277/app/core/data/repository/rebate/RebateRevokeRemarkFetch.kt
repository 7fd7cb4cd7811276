/*
 * Posts the parameter map, reads the body as UTF-8 JSON and leniently decodes it into an RR of
 * rebate revoke items. Network, cancellation and parse failures come back as an "err" RR with a
 * localized message instead of being thrown. Decoded replies flagged no_login or no_idcard queue a
 * jump task and are turned into error RRs.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateRevokeItem
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlin.text.Charsets

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

/**
 * 返利撤销备注 — 请求并解析。
 * 含鉴权分支（no_login / no_idcard）。
 */
class RebateRevokeRemarkFetch(
    private val map: TreeMap<String, Any?>,
) {
    suspend operator fun invoke(): RR<List<RebateRevokeItem>> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // This branch must come before the generic Exception branch, because
            // CancellationException is itself an Exception and would otherwise get the
            // network-failure message.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // 解析阶段的任何异常都按解析失败处理
        val response = try {
            // Decode errors are caught here, and a null result from decode leads to the same
            // parse-failed RR.
            decode(body)
        } catch (e: Exception) {
            null
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // ── 鉴权拦截：no_login ──
        if (response.state == "no_login" || response.msg == "no_login") {
            // The marker can appear in either state or msg. The login jump is queued, and the
            // caller still receives an error rather than the server response.
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // ── 鉴权拦截：no_idcard ──
        if (response.state == "no_idcard" || response.msg == "no_idcard" ||
            response.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            // The msg check also catches a localized real-name phrase that appears anywhere in the
            // server message.
            JumpQueueManager.add("SMRZ", SmrzJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        return response
    }

    @Suppress("UNCHECKED_CAST")
    private fun decode(body: ResponseBody): RR<List<RebateRevokeItem>>? {
        val parser = GlobalLenientParser
        val stream = body.byteStream()
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            // Read failures are reported as null so invoke turns them into its parse-failed
            // result.
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
            return null
        }
        val element = try {
            parser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
            return null
        }
        // Both the list and the whole RR are nullable, so a JSON null returns null without
        // throwing. The cast to the non-null item list is unchecked.
        return parser.decodeElement(
            element,
            RR.serializer(ListSerializer(RebateRevokeItem.serializer()).nullable).nullable,
        ) as RR<List<RebateRevokeItem>>?
    }
}
