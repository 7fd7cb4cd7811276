/*
 * Fetches game details from the 277 API and hands the result to an OnCallback. requestGameDetail
 * runs fetchGameDetail on the IO dispatcher, then reports on the main thread. fetchGameDetail
 * posts the request map, decodes the body through parseGameDetail, and turns network, parsing,
 * login and real-name problems into an "err" result with a localized message. Login and real-name
 * cases also queue a jump task with JumpQueueManager.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.response.api.SmrzJumpTask
import com.sy277.response.api.LoginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

/**
 * Callbacks run on the main thread, with onAfter after onSuccess or onFailure; a thrown exception
 * reaches only onFailure, on the caller's context, and skips onAfter.
 */
suspend fun requestGameDetail(cb: OnCallback<GameInfoVo>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) { fetchGameDetail(map) }
        withContext(Dispatchers.Main) {
            if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(
                rr.msg
            )
            cb.onAfter()
        }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}

private suspend fun fetchGameDetail(map: TreeMap<String, Any>): RR<GameInfoVo?> {
    val body: ResponseBody
    try {
        body = JPApiHelper.do277Post(map)
    } catch (ce: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr = try {
        parseGameDetail(body)
    } catch (e: Exception) {
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
    }

    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // Each check matches either state or msg; a match queues a jump task under its key and
    // replaces the server reply with a localized error.
    return if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        RR(
            "err",
            I18nHelper.getStr(R.string.hc_session_expired)
        )
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        RR(
            "err",
            I18nHelper.getStr(R.string.hc_not_verified)
        )
    } else {
        rr
    }
}

/**
 * Returns null when the stream can't be read or the text isn't valid JSON; errors from
 * decodeElement propagate to fetchGameDetail's catch.
 */
private fun parseGameDetail(body: ResponseBody): RR<GameInfoVo?>? {
    val parser = GlobalLenientParser
    val stream = body.byteStream()

    // 1. 读取响应流为文本并关闭流
    val rawBytes = try {
        // The use block closes the reader and with it the body stream.
        BufferedReader(
            InputStreamReader(stream, Charsets.UTF_8), 8192
        ).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }
    // 2. 轻量解析为 JsonElement（不绑定 T）
    val jsonElement = try {
        parser.json.parseToJsonElement(rawBytes)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }
    // The nullable serializers accept a null data field and a JSON null root.
    return parser.decodeElement(jsonElement, RR.serializer(GameInfoVo.serializer().nullable).nullable)
}
