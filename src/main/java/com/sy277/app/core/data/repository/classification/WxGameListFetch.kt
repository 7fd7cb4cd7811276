/*
 * Posts the request map, reads the body as text, parses it leniently into a result wrapper, then
 * checks the result for business errors. Network, cancellation, read and JSON failures become
 * "err" results with localized messages instead of exceptions. A login or real-name error also
 * queues a jump task on JumpQueueManager before returning an error. The caller decides success or
 * failure from the returned state.
 */
package com.sy277.app.core.data.repository.classification

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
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
import okhttp3.ResponseBody

/**
 * 请求并解析微信游戏列表
 */

internal object WxGameListFetch {

    suspend fun fetch(map: TreeMap<*, *>): RR<WxGameDataVo> {
        val body: ResponseBody
        // CancellationException is itself an Exception, so it must be caught first. A cancelled
        // call then returns the cancel message instead of the network-failure message, and is not
        // rethrown.
        try {
            body = JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // ========== 阶段 2：JSON → 解析 ==========
        val vo: RR<WxGameDataVo>? = try {
            val parser = GlobalLenientParser
            val stream = body.byteStream()
            // A stream read failure yields null rather than throwing, which later ends as the
            // parse-failed result.
            val rawResult: String? = try {
                stream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            // Malformed JSON also becomes null, so it takes the same path as a failed read.
            val element = rawResult?.let {
                try {
                    parser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            // The wrapper is decoded as nullable, so a literal JSON null gives a null vo.
            val parsed = element?.let {
                parser.decodeElement(
                    it,
                    RR.serializer(WxGameDataVo.serializer().nullable).nullable
                ) as RR<WxGameDataVo>?
            }
            parsed
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // ========== 阶段 3：业务校验 ==========
        val result: RR<WxGameDataVo>

        // The checks run in order: null, then login, then real-name. A response flagged "no_login"
        // never reaches the real-name check.
        if (vo == null) {
            result = RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } else if (vo.state == "no_login" || vo.msg == "no_login") {
            // 跳登录
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            result = RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        } else if ((vo.state == "no_idcard" || vo.msg == "no_idcard") ||
            vo.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            // 跳实名
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            result = RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        } else {
            // The server result is passed through unchanged even when its state is not "ok".
            result = vo
        }

        return result
    }
}
