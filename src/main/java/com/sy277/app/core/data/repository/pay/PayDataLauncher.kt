package com.sy277.app.core.data.repository.pay

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable

class PayDataLauncher(
    private val cb: OnCallback<StoreDataBean>,
    private val map: TreeMap<String, Any>
) {
    /**
     * Exceptions escaping the IO or Main blocks reach the outer catch, which calls onFailure on
     * the caller's dispatcher and skips onAfter.
     */
    suspend fun launch() {
        try {
            val rr = withContext(Dispatchers.IO) {
                // CancellationException is an Exception, so it must be caught before the generic
                // clause or a cancel would show the network-failure message.
                val responseBody = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    // 专门捕获协程取消
                    return@withContext RR<StoreDataBean?>("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    // 捕获其他网络异常
                    return@withContext RR<StoreDataBean?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_request_failed_check_network)
                    )
                }

                val jsonString = try {
                    // use closes the reader, and with it the response stream, even if readText
                    // throws.
                    responseBody.byteStream().bufferedReader().use { reader ->
                        reader.readText()
                    }
                } catch (e: Exception) {
                    println("❌ [Lenient] 流读取失败: ${e.message}")
                    null
                }

                val jsonElement = jsonString?.let { jsonStr ->
                    try {
                        // 使用全局单例 json 实例
                        GlobalLenientParser.json.parseToJsonElement(jsonStr)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                        null
                    }
                }

                val responseData = jsonElement?.let { element ->
                    try {
                        // 使用 decodeElement 指定目标结构
                        GlobalLenientParser.decodeElement(
                            element,
                            RR.serializer(StoreDataBean.serializer().nullable).nullable
                        )
                    } catch (e: Exception) {
                        // 这里捕获的是"结构不匹配"的报错
                        // 比如 data 类型不对，或者 state 字段缺失等
                        return@withContext RR<StoreDataBean?>(
                            "err",
                            I18nHelper.getStr(R.string.hc_data_parse_failed)
                        )
                    }
                }


                when {
                    // 情况 1: 未登录
                    responseData?.state == "no_login" || responseData?.msg == "no_login" -> {
                        // The login jump is only queued; an error result is still returned so the
                        // caller's onFailure fires.
                        JumpQueueManager.add("LOGIN", LoginJumpTask)
                        RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_session_expired)
                        )
                    }

                    // 情况 2: 未实名
                    responseData?.state == "no_idcard" ||
                            responseData?.msg == "no_idcard" ||
                            responseData?.msg?.contains(
                                I18nHelper.getStr(R.string.hc_register_real_name)
                            ) == true -> {
                        // Same as the login case: queue the verification jump, then report
                        // failure.
                        JumpQueueManager.add("SMRZ", SmrzJumpTask)
                        RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_not_verified)
                        )
                    }

                    // 情况 3: 正常请求，返回解析后的数据
                    else -> {
                        // responseData is null when the body could not be read or was not valid
                        // JSON; neither when-branch matches null, so those cases end here as a
                        // parse failure.
                        responseData ?: RR(
                            "err",
                            I18nHelper.getStr(R.string.hc_data_parse_failed)
                        )
                    }
                }
            }

            // rr 为 IO 阶段返回的包含 StoreDataBean? 的对象
            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success; every other state, including the locally
                // built "err" results, goes to onFailure.
                if (rr.state == "ok") {
                    // 成功回调
                    cb.onSuccess(rr.data)
                } else {
                    // 错误提示
                    cb.onFailure(rr.msg)
                }
                // 无论成功失败，最终都执行 onAfter
                cb.onAfter()
            }
        } catch (e: Exception) {
            // 捕获其他异常
            cb.onFailure(e.localizedMessage)
        }
    }
}
