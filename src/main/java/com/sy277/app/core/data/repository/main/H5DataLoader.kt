/*
 * Posts the parameter map to the server, reads and leniently parses the reply into a result
 * wrapping a nullable list of game info, and reports the outcome through the callback. The
 * request, reading and parsing run on the IO dispatcher. Network, read and parse failures become
 * an "err" result with a localized message. Login or real-name replies also queue a jump. The
 * callback then runs on the main dispatcher.
 */
package com.sy277.app.core.data.repository.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.RR
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiHelperApiCallLogin
import com.sy277.response.api.JPApiHelperApiCallRealName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException

class H5DataLoader(
    private val cb: OnCallback<List<GameInfoVo>?>,
    private val map: TreeMap<String, Any>,
) {
    suspend fun load(){
        @Suppress("NAME_SHADOWING") val cb  = this.cb
        try {
            // 网络 + 解析放到 IO
            val resp: RR<List<GameInfoVo>?> = withContext(Dispatchers.IO) {
                val  body : ResponseBody =try {
                    JPApiHelper.do277Post(map)
                }catch (e: CancellationException){
                    // Cancellation is caught before the general handler and turned into an error
                    // result with the cancel text, so the callback still gets a message.
                    return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception){
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // 流读取：一次性读取全部文本
                val jsonString: String? = try {
                    // The use block closes the reader, and with it the body stream, even when
                    // reading throws.
                    body.byteStream().bufferedReader().use { it.readText() }
                } catch (e: Exception) {
                    println("❌ [Lenient] 流读取失败: ${e.message}")
                    null
                }

                // Element 预解析（日志诊断）
                val element = jsonString?.let {
                    try {
                        // Syntax is checked first so a malformed reply is logged; the null result
                        // falls through to the parse-failed message.
                        GlobalLenientParser.json.parseToJsonElement(it)
                    } catch (e: Exception) { Log.e("KSJ", "❌ JSON 语法错误: ${e.message}"); null }
                }

                // 字段级容错解析
                val rr = element?.let {
                    try {
                        // Both the outer result and the list are nullable, so a literal JSON null
                        // decodes to null and also ends as parse-failed.
                        GlobalLenientParser.decodeElement(
                            it,
                            RR.serializer(ListSerializer(GameInfoVo.serializer()).nullable).nullable
                        )
                    } catch (e: Exception) { null }
                }

                if (rr == null) {
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                }

                // 未登录/实名拦截
                if (rr.state == "no_login" || rr.msg == "no_login") {
                    JumpQueueManager.add("LOGIN", JPApiHelperApiCallLogin)
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_session_expired))
                }
                // Besides the state and msg codes, any message containing the localized real-name
                // prompt is routed to verification.
                if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                    JumpQueueManager.add("SMRZ", JPApiHelperApiCallRealName)
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_not_verified))
                }

                rr
            }

            // 回到主线程回调
            withContext(Dispatchers.Main) {
                // Only state "ok" counts as success, and data is passed on even when it is null.
                if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            // This path calls onFailure on the caller's dispatcher and does not call onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }

}
