/*
 * Posts the request map, reads the body as lenient JSON, and turns every failure into an "err"
 * response with a localized message. Before returning, it checks for a lost session or missing
 * real-name status; it queues the matching jump task and replaces the server reply with a fixed
 * error. Callers only ever receive an RR, never an exception.
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log
import com.sy277.app.R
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
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

/**
 * 领取知道任务奖励：网络请求
 */
class TaskViewKnowRewardFetch(
    private val map: TreeMap<Any?, Any?>
) {
    suspend fun fetch(): RR<String?> {
        // A null from parse leaves fetch straight away with the parse-failed message, so rr below
        // is always a decoded response.
        val rr: RR<String?> = try {
            val body: ResponseBody = JPApiHelper.do277Post(map)
            parse(body) ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        // 登录失效：排队跳转登录
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // 未实名：排队跳转实名认证
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }

    /** 读取并宽松解析响应体，失败时返回 null */
    private fun parse(body: ResponseBody): RR<String?>? {
        // Each stage, reading, JSON syntax and decoding, returns null on error; the outer catch
        // covers decodeElement.
        try {
            val parser = GlobalLenientParser
            val stream = body.byteStream()
            val text = try {
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                return null
            }
            val element = try {
                parser.json.parseToJsonElement(text)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                return null
            }
            // The outer nullable lets a literal JSON null decode to null, which fetch reports as a
            // parse failure.
            return parser.decodeElement(element, RR.serializer(String.serializer().nullable).nullable)
        } catch (e: Exception) {
            return null
        }
    }
}
