/*
 * Fetches a user's Q&A question list by posting the given parameter map and delivers the outcome
 * to a callback. loadUserQaList runs the request and decoding on the IO dispatcher, then switches
 * to Main to deliver the result. requestUserQaList folds network, cancellation, parse and session
 * problems into an RR with state "err" and a localized message instead of throwing. For the
 * login-expired and real-name cases it also queues a jump task. deliverUserQaList then picks
 * onSuccess or onFailure and always ends with onAfter.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.response.api.RealNameJumpTask
import com.sy277.response.api.LoginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionVo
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 获取用户问答列表
 */
suspend fun loadUserQaList(map: TreeMap<String,Any>, cb: OnCallback<List<QaCenterQuestionVo>>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            requestUserQaList(map)
        }
        withContext(Dispatchers.Main) {
            deliverUserQaList(resp, cb)
        }
    } catch (e: Exception) {
        // An exception reaching this catch reports onFailure but does not call onAfter.
        cb.onFailure(e.localizedMessage)
    }
}

private suspend fun requestUserQaList(map: TreeMap<String,Any>): RR<List<QaCenterQuestionVo>?> {
    // A failure from do277Post itself returns early with the network message, while cancellation
    // gets the cancel message instead.
    val rr = try {
        val responseBody = JPApiHelper.do277Post(map)
        // Any failure while reading or decoding the body is reported as a parse failure
        try {
            val stream = responseBody.byteStream()
            // An unreadable stream or malformed JSON each yield null here, so rr ends up null.
            val jsonString = try {
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            val jsonElement = jsonString?.let {
                try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            // Both the RR and its list are nullable, so a JSON null body, or a null data field,
            // still decodes without throwing.
            jsonElement?.let {
                val serializer = RR.serializer(
                    ListSerializer(QaCenterQuestionVo.serializer()).nullable
                ).nullable
                GlobalLenientParser.decodeElement(it, serializer)
            }
        } catch (e: Exception) {
            null
        }
    } catch (e: CancellationException) {
        return RR<List<QaCenterQuestionVo>?>(
            "err", I18nHelper.getStr(R.string.cancel)
        )
    } catch (e: Exception) {
        return RR<List<QaCenterQuestionVo>?>(
            "err",
            I18nHelper.getStr(R.string.hc_request_failed_check_network)
        )
    }

    // ✅ 业务逻辑判断
    if (rr == null) {
        return RR<List<QaCenterQuestionVo>?>(
            "err", I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
    }

    // Either state or msg can trigger a branch, and login is checked first: state "ok" with msg
    // "no_login" still queues LOGIN.
    return when {
        rr.state == "no_login" || rr.msg == "no_login" -> {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            RR<List<QaCenterQuestionVo>?>(
                "err",
                I18nHelper.getStr(R.string.hc_session_expired)
            )
        }

        rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
            I18nHelper.getStr(
                R.string.hc_register_real_name
            )
        ) -> {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            RR<List<QaCenterQuestionVo>?>(
                "err",
                I18nHelper.getStr(R.string.hc_not_verified)
            )
        }

        else -> rr
    }
}

private fun deliverUserQaList(resp: RR<List<QaCenterQuestionVo>?>, cb: OnCallback<List<QaCenterQuestionVo>>) {
    // When state is "ok", data may still be null and is passed to onSuccess as it is.
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
