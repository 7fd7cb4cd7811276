/*
 * Posts a request for a list of games, leniently decodes the reply into an RR result and hands
 * that result to an OnCallback. getLimitCouponGameList runs the fetch on the IO dispatcher and
 * then delivers on the Main dispatcher. fetchLimitCouponGameList turns network, read, parse and
 * decode failures into an "err" RR with a localized message. When the server reports a login or
 * real-name problem, it also queues the matching jump task.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

/**
 * An exception from the fetch or from the callbacks during delivery ends in onFailure with its
 * localized message.
 */
suspend fun GameRepository.getLimitCouponGameList(cb: OnCallback<List<GameInfoVo>>, map: TreeMap<String?, Any?>?) {
    try {
        val rr = withContext(Dispatchers.IO) { fetchLimitCouponGameList(map) }
        withContext(Dispatchers.Main) { deliverLimitCouponGameList(rr, cb) }
    } catch (e: Exception) {
        cb.onFailure(e.localizedMessage)
    }
}

fun deliverLimitCouponGameList(rr: RR<List<GameInfoVo>?>, cb: OnCallback<List<GameInfoVo>>) {
    // Only the exact state "ok" counts as success, so every "err" result built by the fetch
    // reports its msg.
    if (rr.state == "ok") {
        cb.onSuccess(rr.data)
    } else {
        cb.onFailure(rr.msg)
    }
    // onAfter follows both branches.
    cb.onAfter()
}

internal suspend fun fetchLimitCouponGameList(map: TreeMap<String?, Any?>?): RR<List<GameInfoVo>?> {
    val body: ResponseBody
    try {
        // A null map is sent as an empty TreeMap. Coroutine cancellation is returned as an "err"
        // result instead of being rethrown.
        body = JPApiHelper.do277Post(map ?: TreeMap<String, Any>())
    } catch (e: CancellationException) {
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    //1. 流读取字符串（放入 IO 线程）
    val jsonString: String? = try {
        // use closes the reader even when readText throws.
        body.byteStream().bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        null
    }

    if (jsonString == null) {
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    //2. 解析 JSON 结构 (KotlinX 会直接在这里异常)
    val l1Element: JsonElement? = try {
        GlobalLenientParser.json.parseToJsonElement(jsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        null
    }

    if (l1Element == null) {
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    //3. 解析业务数据 (KotlinX 强转异常)
    val rr: RR<List<GameInfoVo>?>? = try {
        // Both serializers are nullable, so a JSON null reply decodes to null and is reported as a
        // parse failure.
        GlobalLenientParser.decodeElement(
            l1Element,
            RR.serializer(
                ListSerializer(
                    GameInfoVo.serializer()
                ).nullable
            ).nullable
        )
    } catch (e: Exception) {
        null
    }

    if (rr == null) {
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    //4. 业务逻辑判定 (使用 KotlinX 属性访问)
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    if (rr.state == "no_idcard" ||
        rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR<List<GameInfoVo>?>("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // A decoded reply that is not flagged is returned unchanged, and its own state decides success
    // in deliverLimitCouponGameList.
    return rr
}
