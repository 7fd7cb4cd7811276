package com.sy277.app.core.data.repository.community.comment

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

/**
 * 评论回复启动器
 */
class CommentReplyLauncher(
    private val cb: OnCallback<List<ReplyInfoVo>>,
    private val map: TreeMap<String, Any?>
) {

    suspend fun launch() {
        try {
            // 1️⃣ IO线程处理网络请求和解析
            val resp = withContext(Dispatchers.IO) { parseReply() }
            // 2️⃣ 切回主线程回调
            withContext(Dispatchers.Main) {
                // Only "ok" counts as success, and data may still be null.
                if (resp.state == "ok") {
                    cb.onSuccess(resp.data)
                } else {
                    cb.onFailure(resp.msg)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            // When an exception reaches here, onAfter is not called.
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun parseReply(): RR<List<ReplyInfoVo>?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // 解析失败或解析抛出异常都按数据解析失败处理
        val parsedResponse = try {
            parseBody(body)
        } catch (e: Exception) {
            null
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // Login is checked before real-name verification, so a response matching both queues only
        // the login jump.
        if (parsedResponse.state == "no_login" || parsedResponse.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Real-name detection also matches message text containing the localized register prompt.
        if (parsedResponse.state == "no_idcard" || parsedResponse.msg == "no_idcard"
            || parsedResponse.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return parsedResponse
    }

    // 内部解析函数
    private fun parseBody(
        body: ResponseBody
    ): RR<List<ReplyInfoVo>?>? {
        val parser = GlobalLenientParser
        val jsonString = try {
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) { println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}"); null }

        if (jsonString == null) return null
        val jsonElement = try {
            parser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
            return null
        }

        // Both levels are nullable, so a JSON null body decodes to null, which the caller reports
        // as a parse failure.
        val responseSerializer = RR.serializer(
            ListSerializer(ReplyInfoVo.serializer()).nullable
        ).nullable
        return parser.decodeElement(jsonElement, responseSerializer)

    }

}
