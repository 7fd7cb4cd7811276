/*
 * Posts the request map, reads the body as UTF-8 text, parses it leniently into an RR of nullable
 * CouponListData, and turns each failure into a localized "err" result. Network, read, syntax and
 * decode failures end in error results and do not reach the caller as exceptions. Login and
 * real-name markers queue a jump task before the error is returned.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.coupon.CouponListData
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
import okhttp3.ResponseBody

// 工具函数：独立的网络数据获取与解析
internal suspend fun fetchCouponListResponse(map: TreeMap<String, Any>): RR<CouponListData?> {
    var responseBody: ResponseBody
    try {
        responseBody = JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // A null value here means the body could not be read or parsed. An exception thrown while
    // decoding goes to the parse-failure result.
    val parseResp: RR<CouponListData?>? = try {
        val stream = responseBody.byteStream()
        // 流读取失败或 JSON 语法错误时只记录日志，结果视为空
        val text: String? = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        if (text == null) {
            null
        } else {
            val element = try {
                GlobalLenientParser.json.parseToJsonElement(text)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            if (element == null) {
                null
            } else {
                GlobalLenientParser.decodeElement(
                    element,
                    RR.serializer(CouponListData.serializer().nullable).nullable
                )
            }
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    val resp = parseResp ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // The marker is checked in both state and msg. A match in either queues a LOGIN jump and
    // replaces the response with a session-expired error.
    return if (resp.state == "no_login" || resp.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (resp.state == "no_idcard" || resp.msg == "no_idcard" || resp.msg.contains(I18nHelper.getStr(
            R.string.hc_register_real_name)
    )) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        // Other states, including non-ok ones, pass through unchanged.
        resp
    }
}
