/*
 * Posts a customer-service question request on the repository's scope and hands the outcome to an
 * OnCallback on the main thread. Cancellation, network errors, unreadable bodies and malformed or
 * undecodable JSON are each turned into an "err" RR with a localized message rather than thrown. A
 * decoded response marked as not logged in or not real-name verified queues a jump task in
 * JumpQueueManager and is also reported as an error. Either onSuccess or onFailure fires, followed
 * by onAfter.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.response.api.smrzJumpTask
import com.sy277.response.api.loginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.kefu.KefuQuestionInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.io.bufferedReader
import kotlin.io.readText
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

fun NewKeFuRepository.getKefuQuestionInfo(
    callback: OnCallback<KefuQuestionInfoData>,
    map: TreeMap<String, Any>
) {
    scope.launch(Dispatchers.IO) {
        try {
            // Every branch in this block yields an RR, so the main-thread step below sees one
            // result shape.
            val rr: RR<KefuQuestionInfoData?> = withContext(Dispatchers.IO) {
                val responseBody = try {
                    // The map is sent as the request parameters; a cancellation here becomes an RR
                    // with the cancel message instead of propagating.
                    JPApiHelper.do277Post(map)
                } catch (ce: CancellationException) {
                    // 请求被取消
                    return@withContext RR<KefuQuestionInfoData?>(
                        "err",
                        I18nHelper.getStr(R.string.cancel)
                    )
                } catch (e: Exception) {
                    // 其他网络异常 (例如：无网络连接、DNS解析失败等)
                    return@withContext RR<KefuQuestionInfoData?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_request_failed_check_network)
                    )
                }

                try {
                    // 读取或解析失败时为 null
                    val parsed = run {
                        val rawJsonString = try {
                            // use closes the reader once the whole body has been read as text.
                            responseBody.byteStream().bufferedReader().use { it.readText() }
                        } catch (e: Exception) {
                            println("❌ [Lenient] 流读取失败: ${e.message}")
                            // Returning null from run sends control to the elvis below, giving the
                            // data-parse-failed result.
                            return@run null
                        }

                        // 检查 JSON 是否合法
                        val jsonElement = try {
                            GlobalLenientParser.json.parseToJsonElement(rawJsonString)
                        } catch (e: Exception) {
                            // 捕获 JSON 格式损坏 (缺逗号/漏括号)
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                            return@run null
                        }

                        // Both the RR and its data are decoded as nullable, so a JSON null also
                        // ends in the elvis branch.
                        GlobalLenientParser.decodeElement(
                            jsonElement,
                            RR.serializer(KefuQuestionInfoData.serializer().nullable).nullable
                        )
                    } ?: return@withContext RR<KefuQuestionInfoData?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )

                    // 需退出登录状态
                    if (parsed.state == "no_login" || parsed.msg == "no_login") {
                        // The login check runs first, so a response matching both conditions only
                        // queues the LOGIN task.
                        JumpQueueManager.add("LOGIN", loginJumpTask)
                        RR<KefuQuestionInfoData?>("err", I18nHelper.getStr(R.string.hc_session_expired))
                    } else if (parsed.state == "no_idcard" || parsed.msg == "no_idcard" || parsed.msg.contains(
                            I18nHelper.getStr(R.string.hc_register_real_name)
                        )
                    ) {
                        // 需实名认证
                        JumpQueueManager.add("SMRZ", smrzJumpTask)
                        // A msg containing the localized real-name prompt is treated the same as
                        // the no_idcard markers.
                        RR<KefuQuestionInfoData?>("err", I18nHelper.getStr(R.string.hc_not_verified))
                    } else {
                        // Returned unchanged, so any state other than "ok" still becomes a failure
                        // below.
                        parsed
                    }
                } catch (e: Exception) {
                    RR<KefuQuestionInfoData?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
            }

            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success; rr.data may be null there.
                if (rr.state == "ok")
                    callback.onSuccess(rr.data)
                else
                    callback.onFailure(rr.msg)
                callback.onAfter()
            }
        } catch (e: Exception) {
            // Rethrowing lets coroutine cancellation end the coroutine instead of being reported
            // as a failure.
            if (e is CancellationException) throw e
            withContext(Dispatchers.Main) {
                callback.onFailure(e.localizedMessage)
                callback.onAfter()
            }
        }
    }
}
