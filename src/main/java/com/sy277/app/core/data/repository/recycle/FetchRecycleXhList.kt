/*
 * Posts the request map through JPApiHelper and turns the reply into an RR, returning an "err" RR
 * with a localized message for each failure instead of throwing. The body is read as text, parsed
 * leniently into a JsonElement, then decoded with a nullable RR serializer, so any failure there
 * becomes one parse-failed error. Login-expiry and real-name results also queue a jump task on
 * JumpQueueManager before returning an error.
 */
package com.sy277.app.core.data.repository.recycle

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.recycle.XhGameRecycleListData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

internal suspend fun RecycleRepository.fetchRecycleXhList(
    map: TreeMap<String, Any>
): RR<XhGameRecycleListData> {
    val body = try {
        // CancellationException is an Exception subclass, so its catch must come first, or a
        // cancelled call would report a network failure.
        JPApiHelper.do277Post(map)
    } catch (ce: CancellationException) {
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
    val rr = parseRecycleXhBody(body)
        ?: return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
        )

    // The marker may be in either field; the caller gets only the session-expired error, and the
    // jump runs later through the "LOGIN" queue entry.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_session_expired)
        )
    }

    // Real-name verification is required before the request can succeed
    if (rr.state == "no_idcard" ||
        rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_not_verified)
        )
    }

    // Reached only when neither marker matched, so other server states, including non-ok ones,
    // pass through unchanged.
    return rr
}

/**
 * Collapses read, syntax and decode failures into null; a JSON null body also decodes to null
 * through the nullable serializer.
 */
private fun parseRecycleXhBody(
    body: ResponseBody
): RR<XhGameRecycleListData>? {
    val stream = try {
        body.byteStream()
    } catch (e: Exception) {
        return null
    }
    val jsonStr = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    val parser = GlobalLenientParser
    val rootElement: JsonElement = try {
        parser.json.parseToJsonElement(jsonStr)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }
    val rr: RR<XhGameRecycleListData>? = try {
        parser.decodeElement(
            rootElement,
            RR.serializer(
                XhGameRecycleListData.serializer()
            ).nullable
        )
    } catch (e: Exception) {
        null
    }
    return rr
}
