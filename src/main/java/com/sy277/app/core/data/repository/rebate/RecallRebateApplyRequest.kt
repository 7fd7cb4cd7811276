/*
 * Posts the parameter map, reads the body as UTF-8 text, parses it leniently and decodes it into a
 * nullable RR of RebateRevokeItem. Each failure stage (cancellation, network, reading, syntax or
 * decoding) collapses into an "err" RR with a localized message, so callers only need to check
 * state and msg. Login and real-name replies also queue a jump task on JumpQueueManager before
 * returning "err". All other replies, including non-ok business states, pass through unchanged.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateRevokeItem
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallLoginJumpTask
import com.sy277.response.api.ApiCallVerifyJumpTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.nullable

import okhttp3.ResponseBody

/**
 * IO：`do277Post` + 解析；回傳完整 [RR]（含業務非 ok 時的文案）；
 * 取消／網路／解析失敗，以及未登入／未實名時回傳 `err`。
 */
internal suspend fun RebateRepository.requestRecallRebateApply(
    map: TreeMap<String, Any?>
): RR<RebateRevokeItem?> {
    fun err(msg: String) = RR<RebateRevokeItem?>("err", msg)
    val result: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return err(I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return err(I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // A null at any step (read failure, bad JSON or a null decoded value) falls through to the
    // elvis below and becomes the parse-failed error.
    val rr = try {
        val parser = GlobalLenientParser
        val stream = result.byteStream()
        // 讀取失敗或 JSON 語法錯誤時視為解析失敗
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
            null
        }
        val element = text?.let {
            try {
                parser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
                null
            }
        }
        element?.let {
            parser.decodeElement(it, RR.serializer(RebateRevokeItem.serializer().nullable).nullable)
        }
    } catch (e: Exception) {
        null
    } ?: return err(I18nHelper.getStr(R.string.hc_data_parse_failed))
    // The login check comes first, so a reply that matches both the login and the verification
    // markers only queues the LOGIN task.
    return if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", ApiCallLoginJumpTask)
        err(I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        // Reached when either field is "no_idcard" or msg contains the localized real-name text.
        JumpQueueManager.add("SMRZ", ApiCallVerifyJumpTask)
        err(I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        rr
    }
}
