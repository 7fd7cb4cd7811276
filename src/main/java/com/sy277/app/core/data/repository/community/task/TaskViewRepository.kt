/*
 * Loads task-center data with a POST on the IO dispatcher, decodes the body leniently into an RR
 * wrapper, and reports the outcome to an OnCallback on the main dispatcher. Network, cancellation
 * and parse failures are returned as an "err" RR with a localized message, not thrown. A
 * "no_login" state or message queues a LOGIN jump task. A "no_idcard" state or message, or a
 * message containing the real-name registration text, queues an SMRZ jump task. Both of these
 * cases also return "err".
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.community.task.TaskCenterData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperIdCardJumpTask
import com.sy277.response.api.JPApiHelperLoginJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

class TaskViewRepository : BaseRepository() {

    suspend fun getTaskCenterData(map: TreeMap<String, Any?>, cb: OnCallback<TaskCenterData?>) {
        try {
            val result = withContext(Dispatchers.IO) {
                fetchTaskCenterData(map)
            }

            withContext(Dispatchers.Main) {
                if ("ok" == result.state) {
                    cb.onSuccess(result.data)
                } else {
                    cb.onFailure(result.msg)
                }
                // onAfter runs after both success and failure here, but not when an exception
                // reaches the catch below.
                cb.onAfter()
            }
        } catch (e: Exception) {
            // This catch is not switched to the main dispatcher, so the callback runs on whatever
            // context the caller used, and onAfter is skipped.
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetchTaskCenterData(map: TreeMap<String, Any?>): RR<TaskCenterData?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val rr = try {
            parseResponse(body)
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        if ("no_login" == rr.state || "no_login" == rr.msg) {
            JumpQueueManager.add("LOGIN", JPApiHelperLoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }

        // Any result not flagged for real-name checks, including non-"ok" states, passes through
        // unchanged so the caller can report its msg.
        if ("no_idcard" != rr.state && "no_idcard" != rr.msg && !rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            return rr
        }

        JumpQueueManager.add("SMRZ", JPApiHelperIdCardJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // Returns null when the body cannot be read or is not valid JSON
    private fun parseResponse(body: ResponseBody): RR<TaskCenterData?>? {
        val stream = body.byteStream()
        val result = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }
        val element = try {
            GlobalLenientParser.json.parseToJsonElement(result)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }
        // A null from this decode is also treated by the caller as a parse failure.
        return GlobalLenientParser.decodeElement(
            element,
            RR.serializer(TaskCenterData.serializer().nullable).nullable
        )
    }
}
