/*
 * Posts the TreeMap of request parameters through JPApiHelper.do277Post on the IO dispatcher,
 * parses the body leniently into an RR of a nullable string, and reports the result to the
 * OnCallback on the main dispatcher. Network, cancellation and parse failures each become an "err"
 * RR with a localized message instead of an exception. Responses marked "no_login" or "no_idcard"
 * also queue a login or real-name jump in JumpQueueManager before they are turned into errors.
 * load is the only public entry, so it must be called from a coroutine.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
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
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody

class CouponsLoader(private val cb: OnCallback<String>, private val map: TreeMap<String, Any>) {

    suspend fun load() {
        try {
            val rr = withContext(Dispatchers.IO) { fetch() }
            withContext(Dispatchers.Main) {
                // Only the exact state "ok" counts as success; any other state, including every
                // error RR built by fetch, passes its msg to onFailure.
                if (rr.state == "ok") cb.onSuccess(rr.data) else cb.onFailure(rr.msg)
                cb.onAfter()
            }
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }

    private suspend fun fetch(): RR<String?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // A null decode result and a thrown exception both end as the same parse-failed error.
        val rr = try {
            parseBody(body)
        } catch (e: Exception) {
            null
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // The marker is checked in both state and msg, so either field alone triggers the login
        // jump.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", JPApiHelper.loginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Besides the marker, any msg that contains the localized real-name hint text also leads
        // to the real-name jump.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", JPApiHelper.realNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }

    private fun parseBody(body: ResponseBody): RR<String?>? {
        // ✅ 1. 安全读取原始流，阻断 IO 异常
        val stream = body.byteStream()
        val jsonString = try {
            // use closes the reader whether or not readText succeeds.
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        // ✅ 2. 调用全局抽屉解析
        val rootElement = try {
            GlobalLenientParser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        return GlobalLenientParser.decodeElement(rootElement, RR.serializer(String.serializer().nullable).nullable)
    }
}
