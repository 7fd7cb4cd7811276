/*
 * Posts the request map, reads the body as UTF-8 text, parses it leniently and decodes an RR of
 * TransferGameData. Every failing step returns an RR built from "err" and a localized message
 * instead of throwing. Responses flagged as no login or lacking real-name verification queue a
 * task in JumpQueueManager and become error results; others are returned unchanged.
 */
package com.sy277.app.core.data.repository.transfer

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transfer.TransferGameData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallLoginTask
import com.sy277.response.api.ApiCallSmrzTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlin.text.Charsets

internal suspend fun fetchTransferGameMain(map: TreeMap<String, Any>): RR<TransferGameData> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val responseBodyString = try {
        body.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        System.out.println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val jsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(responseBodyString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val rr = try {
        // Decoding as nullable lets a literal JSON null decode to null, which the check below
        // turns into the same parse-failure result.
        GlobalLenientParser.decodeElement<RR<TransferGameData>?>(
            jsonElement,
            RR.serializer<TransferGameData>(
                TransferGameData.serializer()
            ).nullable
        )
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    // The login check runs first, so a no_login response queues only the LOGIN task even if its
    // msg would also match the real-name check.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", ApiCallLoginTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (rr.state == "no_idcard"
        || rr.msg == "no_idcard"
        || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", ApiCallSmrzTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
