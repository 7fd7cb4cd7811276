/*
 * Sends the request parameters in map through JPApiHelper.do277Post on the IO dispatcher,
 * leniently parses the JSON reply into an RR envelope, and reports the outcome to cb on the Main
 * dispatcher. launch decodes data as a list of ReplyInfoVo through parseReply and parseBody, while
 * run decodes data as a nullable String inline. Both paths turn network failure, cancellation and
 * unparsable bodies into an "err" RR with a localized message. Both also queue a login or
 * real-name jump task when the reply is "no_login" or "no_idcard".
 */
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
import com.sy277.response.api.RealNameJumpTask
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.SmrzJumpTask
import kotlinx.serialization.builtins.serializer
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
class CommentReplyLauncher<T>(
    private val cb: OnCallback<T>,
    private val map: TreeMap<String, Any?>
) {

    /**
     * The cast of data to T is unchecked, so a wrong T only fails where the caller uses the value.
     * The outer catch also catches exceptions thrown inside the callbacks; then onFailure runs and
     * onAfter is skipped.
     */
    suspend fun launch() {
        try {
            // 1️⃣ IO线程处理网络请求和解析
            val resp = withContext(Dispatchers.IO) { parseReply() }
            // 2️⃣ 切回主线程回调
            withContext(Dispatchers.Main) {
                // Only the exact state "ok" counts as success; any other state, including null,
                // goes to onFailure with the server or localized message.
                if (resp.state == "ok") {
                    @Suppress("UNCHECKED_CAST")
                    cb.onSuccess(resp.data as T)
                } else {
                    cb.onFailure(resp.msg)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            // localizedMessage may be null, so onFailure can receive null here.
            cb.onFailure(e.localizedMessage)
        }
    }

    /** Posts a reply (comment_reply); the reply list is read by [launch]. */
    suspend fun run() {
        try {
            // Every branch of this block yields an RR<String?>, so jsonData is never null and the
            // Main step always has a state to test.
            val jsonData = withContext(Dispatchers.IO) {
                val response = try {
                    JPApiHelper.do277Post(map)
                } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                    // This catch must stay above the general Exception catch, because the general
                    // catch would otherwise take cancellation and report it as a network failure.
                    return@withContext RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                try {
                    val stream = response.byteStream()
                    val rawJson = try {
                        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }

                    // A stream read failure (rawJson null) and a JSON syntax error both leave
                    // element null, and both end as the hc_data_parse_failed result below.
                    val element = if (rawJson == null) null else try {
                        GlobalLenientParser.json.parseToJsonElement(rawJson)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }

                    val rr = if (element != null) {
                        GlobalLenientParser.decodeElement(element, RR.serializer(String.serializer().nullable).nullable)
                    } else null

                    if (rr == null) {
                        RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
                    } else if ("no_login" == rr.state || "no_login" == rr.msg) {
                        // 登录失效 → 跳转登录
                        JumpQueueManager.add("LOGIN", LoginJumpTask)
                        RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
                    } else if ("no_idcard" == rr.state || "no_idcard" == rr.msg || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                        // 未实名 → 跳转实名认证
                        JumpQueueManager.add("SMRZ", SmrzJumpTask)
                        RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
                    } else {
                        // 其他错误 → 直接透传
                        rr
                    }
                } catch (e: Exception) {
                    // Catches anything not handled above, for example an exception thrown by
                    // decodeElement, and reports it as a parse failure.
                    RR<String?>(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
            }


            val rr = jsonData
            withContext(Dispatchers.Main) {
                if (rr.state == "ok") {
                    @Suppress("UNCHECKED_CAST")
                    cb.onSuccess(rr.data as T)
                } else {
                    cb.onFailure(rr.msg)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }

    /**
     * The login check runs before the real-name check, so a reply with state "no_login" and msg
     * "no_idcard" queues only the LOGIN jump.
     */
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
            // The elvis applies to the whole try expression, so both a null result and a thrown
            // exception from parseBody become the same parse-failed error.
            parseBody(body)
        } catch (e: Exception) {
            null
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        if (parsedResponse.state == "no_login" || parsedResponse.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        if (parsedResponse.state == "no_idcard" || parsedResponse.msg == "no_idcard"
            || parsedResponse.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            // Uses RealNameJumpTask under the key "SMRZ", whereas run queues SmrzJumpTask under
            // the same key.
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
            // use closes the reader, and with it the body's stream, even when readText throws.
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) { println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}"); null }

        if (jsonString == null) return null
        val jsonElement = try {
            parser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
            return null
        }

        // Both the envelope and its data list are nullable, so a reply without data decodes with
        // data null instead of failing.
        val responseSerializer = RR.serializer(
            ListSerializer(ReplyInfoVo.serializer()).nullable
        ).nullable
        return parser.decodeElement(jsonElement, responseSerializer)

    }

}
