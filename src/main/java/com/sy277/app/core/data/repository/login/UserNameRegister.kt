/*
 * Sends a registration parameter map to the server, leniently parses the reply into an RR that
 * wraps UserInfoData, and reports the outcome to a callback. Reading and parsing run on the IO
 * dispatcher. Read, syntax, decode, cancellation and request failures each become an "err" RR with
 * a localized message instead of being thrown. Session-expired and not-verified replies also queue
 * a jump task before they become errors. The callback then runs on Main: onSuccess or onFailure,
 * then onAfter.
 */
package com.sy277.app.core.data.repository.login

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnCallback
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
import com.sy277.response.api.SmrzJumpTask
import com.sy277.response.api.LoginJumpTask

internal suspend fun userNameRegister(cb: OnCallback<UserInfoData?>, map: TreeMap<String, Any>) {
    try {
        val rr = withContext(Dispatchers.IO) {
            val res: RR<UserInfoData?> = try {
                val body = JPApiHelper.do277Post(map)
                try {
                    val stream = body.byteStream()
                    val str = try {
                        // use closes the reader even if readText throws.
                        stream.bufferedReader().use { it.readText() }
                    } catch (e: Exception) {
                        println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }

                    val element = str?.let {
                        try {
                            GlobalLenientParser.json.parseToJsonElement(it)
                        } catch (e: Exception) {
                            val err = "❌ JSON 语法错误: ${e.message}"
                            Log.e("KSJ", err)
                            null
                        }
                    }

                    element?.let {
                        GlobalLenientParser.decodeElement(it, RR.serializer(UserInfoData.serializer().nullable).nullable)
                    }
                } catch (e: Exception) {
                    null
                } ?: return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            } catch (e: CancellationException) {
                return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
            }

            // 登录失效或未实名时，排入对应的跳转任务并返回错误结果
            when {
                res.state == "no_login" || res.msg == "no_login" -> {
                    JumpQueueManager.add("LOGIN", LoginJumpTask)
                    RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_session_expired))
                }

                // The no_login branch is checked first, so a reply whose state is no_login and
                // whose msg is no_idcard queues only LOGIN.
                res.state == "no_idcard" || res.msg == "no_idcard"
                        || res.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                    JumpQueueManager.add("SMRZ", SmrzJumpTask)
                    RR<UserInfoData?>("err", I18nHelper.getStr(R.string.hc_not_verified))
                }

                else -> res
            }
        }

        withContext(Dispatchers.Main) {
            // Only state "ok" counts as success, so every error RR built above goes to onFailure
            // with its msg.
            if (rr.state == "ok") {
                cb.onSuccess(rr.data)
            } else {
                cb.onFailure(rr.msg)
            }
            cb.onAfter()
        }
    } catch (e: Exception) {
        // Exceptions that escape the blocks above, such as one thrown by the callback, end up
        // here; onAfter is not called on this path.
        cb.onFailure(e.localizedMessage)
    }
}
