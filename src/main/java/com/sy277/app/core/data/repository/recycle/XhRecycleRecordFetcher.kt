/*
 * Posts the given parameters to the API and turns the outcome into an RR of recycle-record list
 * data, reporting failures as results instead of throwing. A failed call, or a body that cannot be
 * read or decoded, becomes an err result with a localized message. A no_login answer queues a
 * login jump, and a no_idcard or real-name answer queues a real-name jump; both are replaced by
 * err results. Any other parsed response is returned unchanged.
 */
package com.sy277.app.core.data.repository.recycle

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListData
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
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

internal object XhRecycleRecordFetcher {
    suspend fun fetch(
        map: TreeMap<String, Any>
    ): RR<XhRecycleRecordListData?> {
        // Cancellation is caught before the general Exception branch so it gets the cancel
        // message, and it is returned as a result rather than rethrown.
        val body = try {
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
        val rr = parseBody(body)
            ?: return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
        // The login check runs first, so a response matching both checks queues only the LOGIN
        // jump.
        if (
            rr.state == "no_login" ||
            rr.msg == "no_login"
        ) {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_session_expired)
            )
        }
        // Real-name verification is required before the request can succeed
        if (
            rr.state == "no_idcard" ||
            rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_not_verified),
            )
        }
        return rr
    }

    // Returns null when the body cannot be read, is not valid JSON or cannot be decoded
    private fun parseBody(
        body: ResponseBody
    ): RR<XhRecycleRecordListData?>? {
        val parser = GlobalLenientParser
        val text = try {
            // use closes the reader, and with it the body stream, even when reading fails.
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }
        val element: JsonElement = try {
            parser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }
        return try {
            // The outer nullable serializer lets a JSON null decode to null, which the caller
            // treats like a parse failure.
            parser.decodeElement(
                element,
                RR.serializer(XhRecycleRecordListData.serializer().nullable).nullable
            )
        } catch (e: Exception) {
            null
        }
    }
}
