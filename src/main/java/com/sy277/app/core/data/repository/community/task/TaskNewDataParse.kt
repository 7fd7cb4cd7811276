/*
 * Posts the parameter map to the API and turns the reply into a task-list RR, reporting every
 * failure as an "err" RR with a localized message instead of throwing. run sends the request,
 * decodes the body through parseBody, then checks the decoded state and message for login and
 * real-name markers. When a marker is found, it queues a screen jump and returns an error. Any
 * other reply is returned unchanged.
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.community.task.TaskItemData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JpLoginJumpTask
import com.sy277.response.api.JpVerifyJumpTask
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

import okhttp3.ResponseBody

class TaskNewDataParse(private val map: TreeMap<String, Any?>) {

    suspend fun run(): RR<List<TaskItemData>> {
        val body: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Cancellation becomes an error result with the localized cancel text rather than
            // being rethrown.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        val rr = parseBody(body) ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        // Session expired: queue a jump to the login screen
        if (rr.state == "no_login" || rr.msg == "no_login") {
            // The login check runs first, so a reply carrying both markers queues only the login
            // jump.
            JumpQueueManager.add("LOGIN", JpLoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Real-name verification required: queue a jump to the verification screen
        if (rr.state == "no_idcard" ||
            rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            // Besides the "no_idcard" marker, any message that contains the localized real-name
            // registration text also ends up here.
            JumpQueueManager.add("SMRZ", JpVerifyJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }

    // Returns null when the body can't be read or decoded.
    private fun parseBody(body: ResponseBody): RR<List<TaskItemData>>? {
        val parser = GlobalLenientParser
        val s = try {
            body.byteStream().bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }
        val element = try {
            // Parsing to a JsonElement first keeps syntax errors, which are logged here, apart
            // from shape mismatches, which are caught below.
            parser.json.parseToJsonElement(s)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }
        return try {
            // The serializer is nullable, so a JSON null body also yields null and ends as the
            // parse-failed error in run.
            parser.decodeElement(
                element,
                RR.serializer(
                    ListSerializer(TaskItemData.serializer())
                ).nullable
            )
        } catch (e: Exception) {
            null
        }
    }
}
