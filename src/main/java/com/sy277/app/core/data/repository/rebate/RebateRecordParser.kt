/*
 * Posts the request map, reads the reply body as UTF-8 text, leniently decodes it into an RR list
 * response, and turns login or real-name replies into error results after queuing the matching
 * task on JumpQueueManager. Network and parse failures are returned as RR values with state "err"
 * and a localized message, not thrown.
 */
package com.sy277.app.core.data.repository.rebate

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.rebate.RebateRecordItem
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.response.api.apiCallWithSerializationLoginTask
import com.sy277.response.api.apiCallWithSerializationSmrzTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal suspend fun parseRebateRecordList(map: TreeMap<String, Any>): RR<List<RebateRecordItem>?> {
    val responseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }

    val parsed = try {
        val parser = GlobalLenientParser
        val stream = responseBody.byteStream()
        // A failed stream read or malformed JSON yields null and is reported as a parse failure below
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
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                null
            }
        }
        // A null decode result, like the earlier nulls or any thrown exception, ends in the
        // parse-failure error returned below.
        element?.let {
            parser.decodeElement(
                it,
                RR.serializer(ListSerializer(RebateRecordItem.serializer()).nullable).nullable
            )
        }
    } catch (e: Exception) {
        null
    } ?: return RR(
        state = "err",
        msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
    )

    // Login is checked before real-name verification, so a reply that matches both queues only the
    // login task.
    return when {
        // Session expiry can appear in either state or msg, and an error result replaces the
        // parsed response.
        parsed.state == "no_login" || parsed.msg == "no_login" -> {
            JumpQueueManager.add("LOGIN", apiCallWithSerializationLoginTask)
            RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_session_expired)
            )
        }

        // The last test matches msg against a localized string, so it depends on the current
        // locale's text.
        parsed.state == "no_idcard" ||
            parsed.msg == "no_idcard" ||
            parsed.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
            JumpQueueManager.add("SMRZ", apiCallWithSerializationSmrzTask)
            RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_not_verified)
            )
        }

        else -> parsed
    }
}
