/*
 * Sends the parameters with JPApiHelper.do277Post on the IO dispatcher, reads the body as UTF-8
 * text and leniently decodes it into an RR of invite data. Network, cancellation and decode
 * failures become an RR with state "err" and a localized message. A login or real-name response
 * also queues a jump task on JumpQueueManager and becomes an error. Only an RR whose isOk() is
 * true leaves the function, posted on the default EventBus as an EventCenter with code 20010 and
 * theTag, so callers get nothing for errors.
 */
package com.sy277.app.core.data

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.share.InviteDataKt
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import org.greenrobot.eventbus.EventBus

private const val TAG = "KSJ"
internal suspend fun shareDataTask(theTag: String, param: TreeMap<String, String>) {
    // 网络请求、流读取、解析以及登录/实名检查都在 IO 线程执行
    val result = withContext(Dispatchers.IO) {
        // CancellationException must be caught before the generic Exception clause, which would
        // otherwise match it first and report a cancel as a network failure.
        val responseBody = try {
            JPApiHelper.do277Post(param)
        } catch (e: CancellationException) {
            // 请求已取消
            return@withContext RR<InviteDataKt?>("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return@withContext RR<InviteDataKt?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // 手动读取流
        val content = try {
            // use closes the reader, and with it the body stream, even when readText throws; a
            // failed read yields null and ends in the parse-failed error below.
            responseBody.byteStream()
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }

        // 解析（仅在读取成功后进行）
        val data = if (content != null) {
            try {
                // A syntax error gives null here and reaches the parse-failed result through the
                // null check, while a shape mismatch in decodeElement returns that result at once.
                val jsonElement = try {
                    GlobalLenientParser.json.parseToJsonElement(content)
                } catch (e: Exception) {
                    Log.e(TAG, "❌ JSON 语法错误: ${e.message}")
                    null
                }

                if (jsonElement != null) {
                    try {
                        GlobalLenientParser.decodeElement(
                            jsonElement,
                            RR.serializer(InviteDataKt.serializer().nullable).nullable
                        )
                    } catch (e: Exception) {
                        // 数据解析失败，返回错误响应
                        return@withContext RR<InviteDataKt?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                    }
                } else null
            } catch (e: Exception) {
                null
            }
        } else null

        // 如果 data 为 null，返回错误响应而不是 null
        val rr = data ?: return@withContext RR<InviteDataKt?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // 登录状态过期
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN") { LoginJumpTask.doLoginTask() }
            RR<InviteDataKt?>("err", I18nHelper.getStr(R.string.hc_session_expired))
        } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            // 实名认证
            JumpQueueManager.add("SMRZ") { RealNameJumpTask.doVerifyTask() }
            RR<InviteDataKt?>("err", I18nHelper.getStr(R.string.hc_not_verified))
        } else {
            rr
        }
    }
    
    val rr = result

    // 只有成功才通过 EventBus 返回给 UI 层处理
    if (rr.isOk()) {
        EventBus.getDefault()
            .post(EventCenter(20010, theTag, rr.data))
    }
}
