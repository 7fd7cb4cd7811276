/*
 * Posts a parameter map to the API, decodes the reply into an RR wrapping a nullable
 * GetCardInfoBean, and reports the result to a callback on the main thread. Network and decoding
 * run on the IO dispatcher, and every failure there becomes an "err" RR with a localized message,
 * so the main-thread step only checks state. Replies that report no_login or missing real-name
 * verification also queue a jump task before turning into errors.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GetCardInfoBean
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
import okhttp3.ResponseBody

/**
 * Shared task queued under the "LOGIN" key whenever a reply reports no_login.
 */
private val JumpTaskLogin = JumpQueueManager.JumpTask { }

private val JumpTaskSmrz = JumpQueueManager.JumpTask { }

/**
 * When nothing throws, cb gets onSuccess or onFailure and then onAfter.
 */
class TaoCardInfoLauncher(private val cb: OnCallback<GetCardInfoBean>, private val map: TreeMap<Any, Any?>) {

    suspend fun run() {
        try {
            val resp = withContext(Dispatchers.IO) {
                val body: ResponseBody = try {
                    JPApiHelper.do277Post(map)
                } catch (e: CancellationException) {
                    return@withContext RR<GetCardInfoBean?>("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR<GetCardInfoBean?>("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // Any failure while reading or decoding ends up as "data parse failed"
                val rr: RR<GetCardInfoBean?>? = try {
                    val parser = GlobalLenientParser
                    val stream = body.byteStream()
                    val text = try {
                        // use closes the reader, which also closes the body stream.
                        stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    } catch (e: Exception) {
                        System.out.println("❌ [Lenient] 流读取失败: ${e.message}")
                        null
                    }
                    if (text == null) {
                        null
                    } else {
                        val element = try {
                            parser.json.parseToJsonElement(text)
                        } catch (e: Exception) {
                            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                            null
                        }
                        if (element == null) {
                            null
                        } else {
                            // The outer serializer is nullable, so a JSON null reply decodes to
                            // null and is reported as a parse failure.
                            parser.decodeElement(element, RR.serializer(GetCardInfoBean.serializer().nullable).nullable)
                        }
                    }
                } catch (e: Exception) {
                    null
                }
                if (rr == null) return@withContext RR<GetCardInfoBean?>("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

                if (rr.state == "no_login" || rr.msg == "no_login") {
                    JumpQueueManager.add("LOGIN", JumpTaskLogin)
                    return@withContext RR<GetCardInfoBean?>("err", I18nHelper.getStr(R.string.hc_session_expired))
                }

                // Besides the codes, a msg containing the localized real-name phrase also triggers
                // the verification jump.
                if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                    JumpQueueManager.add("SMRZ", JumpTaskSmrz)
                    return@withContext RR<GetCardInfoBean?>("err", I18nHelper.getStr(R.string.hc_not_verified))
                }

                rr
            }

            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success, and data may still be null then.
                if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // This catch runs on the caller's context and skips onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
