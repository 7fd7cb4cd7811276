/*
 * Posts the request map, decodes the lenient JSON reply into an RR of lottery history entries, and
 * turns every failure it catches into an "err" RR with a localized message instead of throwing.
 * Transport errors, cancellation and parse failures each get their own message. A decoded reply
 * that signals no login or a missing real-name check first queues a jump task on JumpQueueManager,
 * then returns an error.
 */
package com.sy277.app1.core.view.plus

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginRequiredJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameCheckJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

suspend fun fetchLotteryRecord(map: TreeMap<String, Any>): RR<List<LotteryHistoryDataVo>> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = try {
        decodeLotteryBody(body)
    } catch (e: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginRequiredJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (rr.state == "no_idcard" ||
        rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameCheckJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}

private fun decodeLotteryBody(body: ResponseBody): RR<List<LotteryHistoryDataVo>>? {
    val parser = GlobalLenientParser
    val stream = body.byteStream()
    val jsonString = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    val jsonElement = try {
        parser.json.parseToJsonElement(jsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    // The data is decoded as a nullable list, so the unchecked cast only relabels the type and
    // data may still be null.
    @Suppress("UNCHECKED_CAST")
    return parser.decodeElement(
        jsonElement,
        RR.serializer(ListSerializer(LotteryHistoryDataVo.serializer()).nullable).nullable
    ) as RR<List<LotteryHistoryDataVo>>?
}
