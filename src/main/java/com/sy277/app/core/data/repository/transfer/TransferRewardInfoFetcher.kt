/*
 * Performs the transfer reward-info POST and turns every outcome into an RR value instead of
 * throwing. Network errors, cancellation and parse failures each become an "err" RR with a
 * localized message. A decoded response that signals a missing login or missing real-name
 * verification queues a jump task and is replaced by an "err" RR.
 */
package com.sy277.app.core.data.repository.transfer

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transfer.TransferActionData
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

internal suspend fun fetchTransferRewardInfo(map: TreeMap<String, Any?>): RR<TransferActionData?> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // Unreadable streams and malformed JSON yield null; any other failure counts as a parse failure too
    val rr: RR<TransferActionData?> = try {
        val stream = body.byteStream()
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        val element = if (text == null) null else try {
            GlobalLenientParser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
            null
        }
        if (element == null) {
            null
        } else {
            // Both the envelope and its data are declared nullable, so a JSON null body or a null
            // data field decodes without throwing. A null result still falls to the parse-failure
            // RR below.
            GlobalLenientParser.decodeElement(
                element,
                RR.serializer(TransferActionData.serializer().nullable).nullable
            )
        }
    } catch (_: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // The login marker is checked in both state and msg. On a match a LOGIN jump task is queued
    // and the server's response is discarded.
    return if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        rr
    }
}
