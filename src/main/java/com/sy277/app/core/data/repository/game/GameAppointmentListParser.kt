/*
 * Posts the request map, reads the reply body as text and decodes it leniently into an RR holding
 * a nullable appointment list. Cancellation, transport errors and unreadable or undecodable bodies
 * each become an "err" RR with a localized message instead of throwing. A decoded reply flagged
 * no_login or no_idcard passes a jump task to JumpQueueManager and is replaced by an "err" RR. Any
 * other reply is returned as decoded.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameAppointmentListData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

suspend fun parseAppointmentList(map: TreeMap<String, Any?>): RR<List<GameAppointmentListData>?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is caught before the general catch, so it gets the cancel message rather
        // than the network-failure one.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    val rr = try {
        parseResponse(body)
    } catch (e: Exception) {
        // A thrown parse error and a null decode both reach the elvis and yield the parse-failed
        // error.
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    // Either state or msg may carry the flag; for example, state "err" with msg "no_login" still
    // triggers the login jump.
    return if (rr.state == "no_login" || rr.msg == "no_login") { JumpQueueManager.add("LOGIN", LoginJumpTask); RR("err", I18nHelper.getStr(R.string.hc_session_expired)) }
        else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) { JumpQueueManager.add("SMRZ", RealNameJumpTask); RR("err", I18nHelper.getStr(R.string.hc_not_verified)) }
        else rr
}

private fun parseResponse(
    response: ResponseBody,
): RR<List<GameAppointmentListData>?>? {

    // -----------------------------
    // 1: 流式读取原始文本
    // -----------------------------
    val stream = response.byteStream()
    val rawJson: String = try {
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    // -----------------------------
    // 2: JSON 基础语法校验
    // -----------------------------
    val jsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(rawJson)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    // -----------------------------
    // 3: 最终解析
    // -----------------------------
    return try {
        GlobalLenientParser.decodeElement(
            jsonElement,
            RR.serializer(ListSerializer(GameAppointmentListData.serializer()).nullable).nullable
        )
    } catch (e: Exception) {
        null
    }
}
