/*
 * Posts the parameter map off the main thread, reads the body into a string and leniently decodes
 * it into RR<String>. Network, cancellation and parse failures, along with expired-session and
 * missing real-name responses, all become "err" results with localized messages. The last two also
 * queue a login or real-name jump. The caller's callback then gets success or failure, then
 * onAfter, on the main dispatcher.
 */
package com.sy277.app.core.data.repository.recycle

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperApiCallWithSerialization21
import com.sy277.response.api.JPApiHelperApiCallWithSerialization22
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody
import java.util.TreeMap
import kotlin.io.readText
import kotlin.io.use

/**
 * 回收请求：在 IO 线程请求并解析响应，再在主线程回调结果
 */
class RecycleRepositoryXhRecycleActionLaunch(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any?>
) {
    /**
     * Parsing runs on IO. Only the callbacks switch to Main, so onAfter always follows whichever
     * of onSuccess or onFailure ran.
     */
    suspend operator fun invoke() {
        try {
            val rr = withContext(Dispatchers.IO) { parseResponse() }
            withContext(Dispatchers.Main) {
                if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(rr.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Reached only if something escapes parseResponse or the callbacks; here onAfter is
            // not called.
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun parseResponse(): RR<String> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: kotlinx.coroutines.CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // Null stands for an unreadable stream, bad JSON syntax or a failed decode alike.
        val rr = parseBody(body) ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // 检测 no_login 状态（登录已过期）
        if (rr.state == "no_login" || rr.msg == "no_login") {
            // Matches when either state or msg carries the marker.
            JumpQueueManager.add("LOGIN", JPApiHelperApiCallWithSerialization21)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // 检测 no_idcard 状态（用户未完成实名认证）
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg?.contains(I18nHelper.getStr(R.string.hc_register_real_name)) == true) {
            JumpQueueManager.add("SMRZ", JPApiHelperApiCallWithSerialization22)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }

    private fun parseBody(body: ResponseBody): RR<String>? {
        val parser = GlobalLenientParser

        // 读取完整响应字符串
        val rawJson = try {
            // use closes the reader and the underlying stream, so the body can be consumed only
            // once.
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        // 1. 将字符串解析为 JsonElement
        val element = try {
            parser.json.parseToJsonElement(rawJson)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        // 2. 解码为 RR
        return try {
            // A nullable serializer lets a literal JSON null decode to null, which the caller
            // treats as a parse failure.
            parser.decodeElement(
                element,
                RR.serializer(String.serializer()).nullable
            )
        } catch (e: Exception) {
            null
        }
    }
}
