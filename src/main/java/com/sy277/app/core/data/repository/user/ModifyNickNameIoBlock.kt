/*
 * Sends a nickname-change request and turns the reply into an RR<String?> that never throws to the
 * caller. The flow is: post the map, read the body as UTF-8 text, parse it leniently into a JSON
 * tree, then decode that tree into RR. Any failure along the way becomes an "err" result with
 * localized text. A successful decode is then checked for login and real-name problems, which
 * queue a jump task and replace the reply with an error.
 */
package com.sy277.app.core.data.repository.user

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallLoginTask
import com.sy277.response.api.ApiCallRealNameTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.io.readText
import kotlin.text.Charsets
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class ModifyNickNameIoBlock(private val map: TreeMap<String, String>) {
    suspend operator fun invoke(): RR<String?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Cancellation is returned as an err result with the cancel text instead of being
            // rethrown.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // 读取、解析或解码失败时都视为数据解析失败
        val resp = try {
            // Read, parse and decode failures all collapse to a null resp, so one parse-failed
            // message covers every stage.
            val stream = body.byteStream()
            val jsonStr = try {
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }

            val rootElement = jsonStr?.let {
                try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }

            rootElement?.let {
                // The outer nullable serializer lets a JSON null root decode to null, which is
                // then reported as a parse failure.
                GlobalLenientParser.decodeElement(it, RR.serializer(String.serializer().nullable).nullable)
            }
        } catch (e: Exception) {
            null
        }

        if (resp == null) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        //【深度拦截逻辑】
        // 1. 检查是否未登录
        val isNoLogin = resp.state == "no_login" || resp.msg == "no_login"

        // 2. 检查是否未实名 (兼容两种情况)
        // 情况A: 后台返回标准字段 no_idcard
        // 情况B: 后台返回的 msg 文本包含实名认证提示
        val isNoIdCard = resp.state == "no_idcard" ||
                resp.msg == "no_idcard" ||
                resp.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))

        // Login is checked first, so a reply that matches both conditions only queues "LOGIN" and
        // reports the session as expired.
        if (isNoLogin) {
            // 情况 A：未登录 -> 截胡去登录页
            JumpQueueManager.add("LOGIN", ApiCallLoginTask)
            // 尽管跳转了，但当前调用还得告诉上层失败了
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))

        } else if (isNoIdCard) {
            // 情况 B：未实名 -> 截胡去实名页
            JumpQueueManager.add("SMRZ", ApiCallRealNameTask)
            // The real-name check also matches a msg that merely contains the localized real-name
            // prompt, as well as an exact "no_idcard".
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        // 都没问题，返回原始结果
        return resp
    }
}
