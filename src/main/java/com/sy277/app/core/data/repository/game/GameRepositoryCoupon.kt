/*
 * Posts a coupon request map off the main thread and reports the outcome to an OnCallback on the
 * main thread. couponLaunch runs fetchCoupon on the IO dispatcher, then calls onSuccess with data
 * when state is "ok", otherwise onFailure with msg, followed by onAfter. fetchCoupon turns
 * network, read and parse failures into an "err" RR with localized text, so they reach the caller
 * as ordinary failures.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

internal suspend fun couponLaunch(callback: OnCallback<String>, map: TreeMap<String, Any>) {
    try {
        // 1. 获取结果 (不要在这里分支有的没的，只管拿数据)
        val resp = withContext(Dispatchers.IO) {
            fetchCoupon(map)
        }

        // 2. 统一回调：只信数据包里的 state
        withContext(Dispatchers.Main) {
            if (resp.state == "ok") {
                callback.onSuccess(resp.data)
            } else {
                callback.onFailure(resp.msg)
            }
            callback.onAfter()
        }
    } catch (ce: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being reported through
        // onFailure.
        throw ce
    } catch (e: Exception) {
        callback.onFailure(e.localizedMessage)
    }
}

private suspend fun fetchCoupon(map: TreeMap<String, Any>): RR<String> {
    // 1. 发起请求
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (ce: CancellationException) {
        // A cancelled post becomes an "err" result carrying the localized cancel text.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // 流读取：读取失败时打印原因，并按解析失败处理
    val bodyText = try {
        // Either read failure yields null, which the elvis after the outer catch turns into the
        // parse-failed result.
        val stream = body.byteStream()
        try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            null
        }
    } catch (e: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // 2. 第一阶段：JSON 解析 (使用全局宽容模式)
    val rootElement = try {
        GlobalLenientParser.json.parseToJsonElement(bodyText)
    } catch (e: Exception) {
        Log.e("KSJ","❌ JSON 语法错误: ${e.message}")
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // 3. 第二阶段：RR 包装解碼 (使用同一个 Parser)
    val rr = try {
        // Decoded as nullable, so a JSON null root gives null and hits the trailing elvis.
        GlobalLenientParser.decodeElement(
            rootElement,
            RR.serializer(String.serializer()).nullable
        )
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // 4. 业务逻辑拦截
    if (rr.state == "no_login" || rr.msg == "no_login") {
        // Matches "no_login" in either state or msg, queues the LOGIN jump task and hides the
        // server message.
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }

    // Checked after login, so a response carrying both markers only queues LOGIN.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg?.contains(I18nHelper.getStr(R.string.hc_register_real_name)) == true) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }

    // Any other state, including non-ok ones, is passed through for couponLaunch to branch on.
    return rr
}
