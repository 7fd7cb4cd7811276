/*
 * Posts the sorted parameter map, reads the whole response body as text, parses it leniently into
 * an RR of GameListData and screens it for session and identity flags. Network, stream, JSON
 * syntax and decoding failures each come back as an RR with state "err" and a localized message
 * instead of being thrown. Login and real-name flags also queue a jump task before their error
 * result is returned.
 */
package com.sy277.app.core.data.repository.classification

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginRequiredTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameTask
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

class GameListFetch(
    private val map: TreeMap<String, Any>
) {

    private val TAG = "KSJ"

    suspend fun invoke(scope: CoroutineScope): RR<GameListData?> {

        // 1. 网络请求
        val body: ResponseBody
        try {
            body = JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so this clause must stay above the
            // general one for cancellation to get its own message.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // 2. 用 GlobalLenientParser 读取并解析响应流
        val rr: RR<GameListData?>? = try {
            val parser = GlobalLenientParser
            val stream = body.byteStream()
            val text: String? = try {
                // use closes the reader and the body stream; the whole body is buffered as one
                // UTF-8 string.
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { it.readText() }
            } catch (e: Exception) {
                println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                null
            }
            if (text == null) {
                null
            } else {
                // Syntax errors are logged and mapped to null here, so they end in the
                // parse-failed result checked below.
                val element = try {
                    parser.json.parseToJsonElement(text)
                } catch (e: Exception) {
                    Log.e(TAG, "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                    null
                }
                if (element == null) {
                    null
                } else {
                    parser.decodeElement(element, RR.serializer(GameListData.serializer().nullable).nullable)
                }
            }
        } catch (e: Exception) {
            // 极端情况兜底
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        if (rr == null) {
            // 流读取或 JSON 语法解析失败时为 null
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }

        // 3. 业务逻辑拦截
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginRequiredTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Checked after the login case, so a response flagged both ways only queues LOGIN; a msg
        // containing the localized real-name text also counts.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", RealNameTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }

        return rr
    }
}
