/*
 * Posts a comment-reply request and turns the raw body into an RR result, mapping failures to an
 * "err" RR with a localized message instead of throwing. Network errors, unreadable or malformed
 * JSON, and login or real-name rejections each get their own message. Login and real-name
 * rejections also queue a follow-up task.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperLoginTask
import com.sy277.response.api.JPApiHelperRealNameTask
import com.sy277.response.api.RR
import java.util.TreeMap
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

internal suspend fun setCommentReplyParse(map: TreeMap<String, Any?>): RR<String?> {
    // Cancellation is caught before the general handler, so it reports the cancel text rather than
    // the network-failure text.
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: java.util.concurrent.CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // Any exception left over from reading or decoding becomes null, so every parse failure ends
    // at the single null check below.
    val rr = try {
        val stream = body.byteStream()
        // A failed read or a JSON syntax error is treated as a parse failure
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
        val element = text?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }
        element?.let {
            GlobalLenientParser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
        }
    } catch (e: Exception) {
        null
    }
    if (rr == null) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // Login is checked before real-name, so a reply carrying both markers only queues the login
    // task. Either marker may arrive in state or in msg.
    return if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", JPApiHelperLoginTask)//自动加入登录队列
        RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", JPApiHelperRealNameTask)//自动加入实名认证队列
        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        rr
    }
}
