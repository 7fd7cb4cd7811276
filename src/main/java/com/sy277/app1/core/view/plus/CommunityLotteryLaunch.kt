/*
 * Posts a community lottery request and always turns the outcome into an RR envelope. The post
 * runs on the IO dispatcher. There the body is read fully as UTF-8 text, parsed into a JSON
 * element, and then decoded leniently into RR<LotteryRewardVo?>. Network, cancellation, read,
 * syntax and decode failures each become an "err" envelope with a localized message instead of
 * being thrown. A "no_login" or "no_idcard" marker queues a jump task and also becomes an error.
 * The result then goes to the callback on the main dispatcher.
 */
package com.sy277.app1.core.view.plus

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.LotteryRewardVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

//发起社区抽奖请求
class CommunityLotteryLaunch(private val cb: OnCallback<LotteryRewardVo>, val map: TreeMap<*, *>) {
    suspend fun run() {
        try {
            // Every branch of the IO block returns an RR, so resp is never null, and failures
            // arrive as state "err" rather than as exceptions.
            val resp: RR<LotteryRewardVo?> = withContext(Dispatchers.IO) {
                val responseBody: ResponseBody = try {
                    JPApiHelper.do277Post(map)
                } catch (_: CancellationException) {
                    return@withContext RR<LotteryRewardVo?>("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR<LotteryRewardVo?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // 响应是流，先整体读成文本再宽松解析
                val rr: RR<LotteryRewardVo?>? = try {
                    val parser = GlobalLenientParser
                    val stream = responseBody.byteStream()
                    // A failed read yields null, which leads to the parse-failed error in the else
                    // branch below, not the catch further down.
                    val text: String? = try {
                        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }
                    if (text == null) {
                        null
                    } else {
                        // Syntax errors are logged and also become null, ending at the same
                        // parse-failed error.
                        val element = try {
                            parser.json.parseToJsonElement(text)
                        } catch (e: Exception) {
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                            null
                        }
                        if (element == null) {
                            null
                        } else {
                            parser.decodeElement(
                                element,
                                RR.serializer(LotteryRewardVo.serializer().nullable).nullable
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Only exceptions that escape the inner handlers reach here, such as those
                    // thrown by byteStream or decodeElement.
                    return@withContext RR<LotteryRewardVo?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }

                if (rr != null) {
                    // Either field can carry the marker. For example, state "err" with msg
                    // "no_login" still queues the login jump.
                    if (rr.state == "no_login" || rr.msg == "no_login") {
                        JumpQueueManager.add("LOGIN", LoginJumpTask)
                        return@withContext RR<LotteryRewardVo?>("err", I18nHelper.getStr(R.string.hc_session_expired))
                    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                        JumpQueueManager.add("SMRZ", SmrzJumpTask)
                        return@withContext RR<LotteryRewardVo?>("err", I18nHelper.getStr(R.string.hc_not_verified))
                    }
                    // Any other parsed envelope passes through unchanged, including one whose
                    // state is not "ok".
                    return@withContext rr
                } else {
                    return@withContext RR<LotteryRewardVo?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }
            }

            withContext(Dispatchers.Main) {
                // Any state other than exactly "ok", including the "err" envelopes built above,
                // goes to onFailure with its msg.
                if (resp.state != "ok") {
                    cb.onFailure(resp.msg)
                } else {
                    cb.onSuccess(resp.data)
                }
                cb.onAfter()
            }
        } catch (e: Exception) {
            // Reached only by exceptions not handled inside the IO block, such as one thrown by a
            // callback, and here onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }
}
