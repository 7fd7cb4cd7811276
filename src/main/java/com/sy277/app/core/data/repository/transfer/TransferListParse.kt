/*
 * Posts the request map, reads the body as text, parses it leniently and decodes it into RR. A
 * network, read or parse failure becomes an err RR with a localized message instead of an
 * exception. Responses flagged no_login or no_idcard queue a login or real-name jump task and are
 * replaced by an err RR; other responses are returned as decoded.
 */
package com.sy277.app.core.data.repository.transfer

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transfer.TransferRecordListData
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

/**
 * 请求转游记录列表并解析为 [RR]，同时处理未登录与未实名的情况。
 */
internal suspend fun parseTransferList(map: TreeMap<String, Any>): RR<List<TransferRecordListData>?> {
    val responseBody = try {
        // Request errors become an err RR instead of throwing; cancellation is rethrown.
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any non-cancellation exception from the post ends here with the network-failure text.
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // --- 内层：数据结构解析逻辑 ---
    // 此时返回值是具体的数据解析结果
    val rr = try {
        val rawJson = try {
            responseBody.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) { println("❌ [Lenient] 流读取失败: ${e.message}"); null }

        if (rawJson != null) {
            val jsonElement = try {
                GlobalLenientParser.json.parseToJsonElement(rawJson)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }

            if (jsonElement != null) {
                // The outer nullable lets a top-level JSON null decode to null instead of
                // throwing.
                val serializer = RR.serializer(ListSerializer(TransferRecordListData.serializer()).nullable).nullable

                GlobalLenientParser.decodeElement(jsonElement, serializer)
            } else null
        } else null
    } catch (e: Exception) {
        // A null from any stage (read, syntax or decode) also reaches the parse-failed return
        // through the elvis.
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // --- 逻辑处理层：针对解析出的 rr 进行判断 ---
    // rr 是解析后的对象

    // 1. 处理未登录
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        // The caller only sees an err RR with the session-expired text, not the original state.
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // 2. 检查实名认证
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
            I18nHelper.getStr(R.string.hc_register_real_name)
        )
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // Any other state, including server errors other than these two, is returned unchanged.
    return rr
}
