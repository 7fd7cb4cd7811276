/*
 * Posts a sign-in request, parses the body leniently into RR<TaskSignInfoData?> and reports the
 * outcome to an OnCallback. launchSignData does the work on the IO dispatcher and calls the
 * callback on Main. parseSignResponse turns network, parse, login and real-name failures into
 * localized "err" results, and for the last two it also queues a LOGIN or SMRZ jump task.
 */
package com.sy277.app.core.data.repository.community.task

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.community.task.TaskSignInfoData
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

// 在 IO 线程请求签到数据并解析，再回到主线程回调结果
internal suspend fun launchSignData(cb: OnCallback<TaskSignInfoData>, map: TreeMap<String, Any>) {
    try {
        // parseSignResponse reports request and parse failures as an "err" RR instead of throwing.
        val rr = withContext(Dispatchers.IO) {
            parseSignResponse(map)
        }
        withContext(Dispatchers.Main) {
            // Only state "ok" counts as success, and rr.data may still be null because the payload
            // serializer is nullable.
            if (rr.state == "ok") {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        // Reached if anything above throws, including a callback; onAfter is then skipped and
        // onFailure runs outside the Main block.
        cb.onFailure(e.localizedMessage)
    }
}

// 辅助函数：请求签到数据并宽松解析
private suspend fun parseSignResponse(map: TreeMap<String, Any>): RR<TaskSignInfoData?> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // 读取失败或 JSON 语法错误时得到 null；其余解析异常同样按解析失败处理
    val rr = try {
        val stream = body.byteStream()
        val text = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        val element = text?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                null
            }
        }
        element?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(TaskSignInfoData.serializer().nullable).nullable)
        }
    } catch (e: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // Either field can carry the marker, so state "err" with msg "no_login" still queues the login
    // jump.
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    if (rr.state == "no_idcard" || rr.msg == "no_idcard") {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // 消息中含实名登记提示时同样视为未实名
    if (rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
