package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameCouponListBean
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiLoginJumpTask
import com.sy277.response.api.JPApiSmrzJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

// 游戏相关 Repository
fun CoroutineScope.getGameCouponListData(cb: OnCallback, map: TreeMap<String, Any>) = launch {
    try {
        // Request and parsing run on IO; parseGameCouponList turns its own failures into an "err"
        // result instead of throwing.
        val rr = withContext(Dispatchers.IO) {
            parseGameCouponList(map)
        }
        withContext(Dispatchers.Main) {
            // Only the exact state "ok" counts as success, and data may still be null.
            if (rr.state == "ok") {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            // onAfter runs after either branch, but not when a callback throws, since that goes to
            // the catch below.
            cb.onAfter()
        }
    } catch (e: Exception) {
        // Any exception from the context switches or callbacks lands here, cancellation included,
        // and onAfter is then skipped.
        cb.onFailure(e.localizedMessage)
    }
}

// 游戏优惠券列表
private suspend fun parseGameCouponList(map: TreeMap<String, Any>): RR<List<GameCouponListBean>?> {
    // Failures of do277Post fall to the outer catches and give the network message; anything after
    // the body arrives gives the parse-failed message.
    return try {
        val body = JPApiHelper.do277Post(map)
        // 复用 GlobalLenientParser：容错安全解析
        try {
            // An unreadable stream or invalid JSON becomes null and ends in the parse-failed
            // result.
            val jsonElement = try {
                body.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }?.let { jsonString ->
                try {
                    GlobalLenientParser.json.parseToJsonElement(jsonString)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            jsonElement?.let { element ->
                GlobalLenientParser.decodeElement(
                    element,
                    RR.serializer(ListSerializer(GameCouponListBean.serializer()).nullable).nullable
                )?.let { it ->

                    if (it.state == "no_login" || it.msg == "no_login") {
                        JumpQueueManager.add("LOGIN", JPApiLoginJumpTask)
                        return RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_session_expired)
                        )
                    } else if (
                        it.state == "no_idcard" ||
                        it.msg == "no_idcard" ||
                        it.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
                    ) {
                        JumpQueueManager.add("SMRZ", JPApiSmrzJumpTask)
                        return RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_not_verified)
                        )
                    }
                    return it
                } ?: return RR(
                    "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
                )
            } ?: return RR(
                "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
        } catch (e: Exception) {
            return RR(
                "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
        }
    } catch (e: CancellationException) {
        RR(
            "err", I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        RR(
            "err", I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }
}
