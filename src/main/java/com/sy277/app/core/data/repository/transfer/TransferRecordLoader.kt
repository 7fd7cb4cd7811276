/*
 * Posts the given parameter map to the API on the IO dispatcher, decodes the reply leniently into
 * a result wrapper of transfer-record data, and reports the outcome to the callback on the main
 * thread. run drives the flow, and fetch turns network, read, syntax and decode failures into an
 * "err" result with a localized message. Login and real-name replies queue a jump task before an
 * error result is returned. Both methods rethrow cancellation so it is never reported as a
 * failure.
 */
package com.sy277.app.core.data.repository.transfer

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.transfer.TransferRecordData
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import kotlin.text.Charsets

class TransferRecordLoader(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any>
) {
    suspend fun run() {
        try {
            val rr = withContext(Dispatchers.IO) { fetch() }
            withContext(Dispatchers.Main) {
                // onAfter follows both the success and the failure call here, but it is not
                // reached when an exception lands in the generic catch below.
                if (rr.state == "ok") cb.onSuccess(rr.data)
                else cb.onFailure(rr.msg)
                cb.onAfter()
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine propagates instead of reaching onFailure.
            throw e
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetch(): RR<TransferRecordData?> {
        val body: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_request_failed_check_network)
            )
        }

        // 读取响应文本并用 GlobalLenientParser 解析；读取或语法错误时得到 null
        val rr = try {
            val stream = body.byteStream()
            // A read failure gives null text, and that null falls through to the parse-failed
            // result at the elvis below.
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
                GlobalLenientParser.decodeElement(
                    it,
                    RR.serializer(TransferRecordData.serializer().nullable).nullable
                )
            }
        } catch (_: Exception) {
            // Exceptions from decodeElement land here, and a null from any stage takes the elvis
            // return with the same message.
            return RR(
                state = "err",
                msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
            )
        } ?: return RR(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
        )

        // 登录/实名校验
        if (rr.state == "no_login" || rr.msg == "no_login") {
            // A session counts as expired when either state or msg equals no_login.
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        if (rr.state == "no_idcard" ||
            rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        // Any other decoded result is returned unchanged, so a non-ok state reaches onFailure in
        // run.
        return rr
    }
}
