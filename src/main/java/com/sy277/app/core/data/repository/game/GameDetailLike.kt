/*
 * Posts a parameter map, parses the reply leniently into RR<GameInfoVo> and reports the result
 * through an OnCallback. launchGameDetailLike runs the fetch on the IO dispatcher, then switches
 * to Main to deliver. fetchGameDetailLike turns each failing step into an RR with state "err" and
 * a localized message instead of throwing, and queues a login or real-name jump when the server
 * reports those states. deliverGameDetailLike then chooses onSuccess or onFailure.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

internal suspend fun launchGameDetailLike(
    cb: OnCallback<GameInfoVo>,
    map: TreeMap<String, Any>,
) {
    try {
        val rr = withContext(Dispatchers.IO) { fetchGameDetailLike(map) }
        withContext(Dispatchers.Main) { deliverGameDetailLike(rr, cb) }
    } catch (t: Exception) {
        // Only exceptions thrown outside the fetch's own catches, such as coroutine cancellation,
        // land here, and onAfter is not called on this path.
        cb.onFailure(t.localizedMessage)
    }
}

private suspend fun fetchGameDetailLike(
    map: TreeMap<String, Any>,
): RR<GameInfoVo> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val stream = try {
        body.byteStream()
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val netJson = try {
        // use closes the reader even when readText throws.
        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val rootElement: JsonElement = try {
        GlobalLenientParser.json.parseToJsonElement(netJson)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    val rr = try {
        GlobalLenientParser.decodeElement(
            rootElement, RR.serializer(GameInfoVo.serializer()).nullable
        )
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // The marker may arrive in either state or msg, so both are checked.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    if (rr.state == "no_idcard"
        || rr.msg == "no_idcard"
        || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}

private fun deliverGameDetailLike(
    resp: RR<GameInfoVo>,
    cb: OnCallback<GameInfoVo>,
) {
    // Only an exact "ok" counts as success; onAfter follows either branch.
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
