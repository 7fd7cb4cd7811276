/*
 * Posts the request map and turns the reply into an RR of game info, folding request and parse
 * failures into an "err" RR with a localized message instead of throwing. fetch sends the post and
 * hands the body to parse. It then checks the parsed state and msg for login or real-name markers,
 * queueing a jump task and replacing the result when one matches. parse reads the body as UTF-8
 * text, builds a JSON tree, then decodes it leniently; any step that throws yields null.
 */
package com.sy277.app.core.data.repository.community

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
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

internal class GameFootprintFetch(private val map: TreeMap<String, Any>) {

    suspend fun fetch(): RR<List<GameInfoVo>?> {
        // 1. 发起请求
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Cancellation is caught ahead of the general Exception clause, so it returns a cancel
            // message rather than propagating.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_request_failed_check_network)
            )
        }

        // 2. 从字节流中解析
        val rr = parse(body)
            ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // 3. 登录 / 实名拦截
        val stateStr = rr.state
        val msgStr = rr.msg

        // Either field holding "no_login" matches; the login jump is queued under key "LOGIN" and
        // the server's result is discarded.
        if (stateStr == "no_login" || msgStr == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_session_expired)
            )
        }

        // Checked only after the login case fails to match; it also matches when msg contains the
        // localized real-name prompt text.
        if (
            stateStr == "no_idcard" || msgStr == "no_idcard" ||
            msgStr.contains(I18nHelper.getStr(R.string.hc_register_real_name))   // 拦截“未实名”
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR(
                "err",
                I18nHelper.getStr(R.string.hc_not_verified)
            )
        }

        return rr
    }

    /**
     * 三步解析：1. 读取流 2. 转 Json 树 3. 容错映射
     */
    private fun parse(body: ResponseBody): RR<List<GameInfoVo>?>? {
        val parser = GlobalLenientParser
        val stream = try {
            body.byteStream()
        } catch (e: Exception) {
            return null
        }
        // Step 1: 流读取
        val s = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
            return null
        }

        // Step 2: JSON 骨架构建
        val element = try {
            parser.json.parseToJsonElement(s)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
            return null
        }

        // Step 3: 定向映射并容错兜底
        return try {
            // Both the RR and its list use nullable serializers, so a top-level JSON null decodes
            // to null and fetch reports it as a parse failure.
            parser.decodeElement(element, RR.serializer(ListSerializer(GameInfoVo.serializer()).nullable).nullable)
        } catch (e: Exception) {
            null
        }
    }
}
