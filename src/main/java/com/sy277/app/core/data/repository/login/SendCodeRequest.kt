/*
 * Posts the send-code parameters and leniently decodes the reply into an RR. Network, parse,
 * expired-session and real-name failures become RR values with state "err" and a localized
 * message. The session and real-name cases also queue a task on JumpQueueManager before returning.
 * notifySendCodeResult treats any state other than "ok" as a failure.
 */
package com.sy277.app.core.data.repository.login

import android.util.Log
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallLoginTask
import com.sy277.response.api.ApiCallRealNameTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

/**
 * 执行发送验证码 HTTP 请求并解析响应。
 */
internal suspend fun sendCodeRequest(map: TreeMap<String, Any>): RR<VerificationCodeData?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is returned as an err RR with the cancel text rather than rethrown.
        return RR("err", I18nHelper.getStr(com.sy277.app.R.string.cancel))
    } catch (e: Exception) {
        return RR(
            "err",
            I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network)
        )
    }

    val rr = parseSendCodeBody(body)
        ?: return RR(
            "err",
            I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed)
        )

    // The session check runs before the real-name check, so a reply matching both queues only the
    // LOGIN task.
    if (isSessionExpired(rr)) {
        JumpQueueManager.add("LOGIN", ApiCallLoginTask)
        return RR(
            "err",
            I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired)
        )
    }

    // Besides the exact no_idcard codes, any msg containing the localized hc_register_real_name
    // text also matches.
    if (isRealNameRequired(rr)) {
        JumpQueueManager.add("SMRZ", ApiCallRealNameTask)
        return RR(
            "err",
            I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified)
        )
    }

    return rr
}

/** 状态或消息为 no_login 时视为登录失效。 */
private fun isSessionExpired(rr: RR<VerificationCodeData?>): Boolean =
    rr.state == "no_login" || rr.msg == "no_login"

/** 状态或消息为 no_idcard，或消息含实名提示时视为需要实名认证。 */
private fun isRealNameRequired(rr: RR<VerificationCodeData?>): Boolean =
    rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name))

/** 流读 + JSON 语法校验 + 宽松解析为响应体；任一步失败返回 null。 */
private fun parseSendCodeBody(body: ResponseBody): RR<VerificationCodeData?>? {
    val stream = try {
        body.byteStream()
    } catch (e: Exception) {
        return null
    }

    val raw = try {
        // Any read failure returns null, which sendCodeRequest reports as hc_data_parse_failed.
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    // Parsing to a JsonElement first separates syntax errors, logged under tag KSJ, from shape
    // errors caught by the decode below.
    val element = try {
        GlobalLenientParser.json.parseToJsonElement(raw)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    // The outer nullable serializer lets a JSON null decode to null, which the caller handles like
    // a failed decode.
    return try {
        GlobalLenientParser.decodeElement(
            element,
            RR.serializer(
                VerificationCodeData.serializer().nullable
            ).nullable
        )
    } catch (e: Exception) {
        null
    }
}
