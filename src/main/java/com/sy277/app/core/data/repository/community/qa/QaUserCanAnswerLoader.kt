/*
 * Posts a request map, decodes the reply into an RR envelope, and turns each failure into an "err"
 * RR with a localized message instead of throwing. After decoding, a login or real-name marker in
 * the reply queues a jump task and replaces the server reply with an "err" result. Every other
 * reply is passed through for the caller to classify.
 */
package com.sy277.app.core.data.repository.community.qa

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import kotlin.text.Charsets

/**
 * Reads the whole body as UTF-8 text, parses it into a JSON tree and then decodes it leniently. A
 * null return means the body could not be read or was not valid JSON.
 */
private fun decodeUserCanAnswerBody(body: ResponseBody): RR<UserQaCanAnswerInfoData?>? {
    val parser = GlobalLenientParser
    val stream = body.byteStream()
    val text = try {
        BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}");return null
    }

    val root = try {
        parser.json.parseToJsonElement(text)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}");return null
    }
    return parser.decodeElement(
        root,
        RR.serializer(UserQaCanAnswerInfoData.serializer().nullable).nullable
    )
}

suspend fun parseUserCanAnswerResponse(map: TreeMap<String, Any>): RR<UserQaCanAnswerInfoData?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation during the post becomes an ordinary "err" result, so the caller gets a
        // value instead of the exception.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR(
            "err",
            I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }

    // A null from decoding and an exception thrown inside it both map to the same parse-failed
    // result.
    val rr = try {
        decodeUserCanAnswerBody(body)
            ?: return RR(
                "err",
                I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // 检查账号状态
    if (rr.state == "no_login" || rr.msg == "no_login") {
        // The marker may arrive in either the state or the msg field. The login task is queued
        // under the key "LOGIN" and the server reply is discarded.
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // This check runs after the login check, so a reply carrying both markers only queues the
    // login jump. The msg field also matches when it contains the localized real-name prompt text.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }


    // Any other state, including server-side errors, is returned unchanged for the delivery step
    // to split into success or failure.
    return rr
}
