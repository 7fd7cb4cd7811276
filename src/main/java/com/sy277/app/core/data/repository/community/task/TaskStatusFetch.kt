/*
 * Posts the request map, reads the reply as UTF-8 text, and leniently decodes it into an RR
 * holding nullable TaskStatusData. Network failure, cancellation, read, syntax and decode failures
 * each come back as an RR with state "err" and a localized message rather than a thrown exception.
 * A decoded reply flagged as not logged in, or as lacking real-name verification, queues the
 * matching jump task and is replaced by an error RR.
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.task.TaskStatusData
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

internal suspend fun fetchTaskStatus(map: TreeMap<*, *>): RR<TaskStatusData?> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation becomes an ordinary error result, so the caller still receives an RR to
        // deliver.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    val rr: RR<TaskStatusData?> = try {
        val stream = body.byteStream()
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            // A read failure yields null, which falls through to the parse-failed result below.
            null
        }
        if (text != null) {
            val jsonElement = try {
                GlobalLenientParser.json.parseToJsonElement(text)
            } catch (e: Exception) {
                Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
                null
            }
            if (jsonElement != null) {
                GlobalLenientParser.decodeElement(
                    jsonElement,
                    RR.serializer(TaskStatusData.serializer().nullable).nullable
                )
            } else {
                null
            }
        } else {
            null
        }
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // The marker may appear in either state or msg; either one queues the login jump under the key
    // "LOGIN".
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // The check also matches any msg that contains the localized real-name prompt, not only the
    // exact marker.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
            I18nHelper.getStr(
                R.string.hc_register_real_name
            )
        )
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
