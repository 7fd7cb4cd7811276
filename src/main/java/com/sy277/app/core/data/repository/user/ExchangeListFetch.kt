/*
 * Posts the request map through JPApiHelper, reads the body as UTF-8 text and leniently decodes it
 * into an RR envelope of exchange items. Failures come back as an RR with state "err" and a
 * localized message instead of being thrown. A login or ID-card complaint from the server queues a
 * jump task and becomes an error; any other envelope is returned unchanged.
 */
package com.sy277.app.core.data.repository.user

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.exchange.ExchangeItemDataVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

suspend fun UserRepository.exchangeListFetch(map: TreeMap<String, Any?>): RR<List<ExchangeItemDataVo>> {
    val body: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (_: CancellationException) {
        // Must stay ahead of the Exception clause, which would otherwise catch a cancellation and
        // report it as a network failure.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (_: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // A stream or JSON syntax failure is logged and yields no result
    val parsed = try {
        val parser = GlobalLenientParser
        val stream = body.byteStream()
        val text = try {
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        // A failed read leaves text null, which skips parsing and falls through to the
        // parse-failed error.
        val element = if (text == null) null else try {
            parser.json.parseToJsonElement(text)
        } catch (e: Exception) {
            Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
            null
        }
        element?.let {
            parser.decodeElement(it, RR.serializer(ListSerializer(ExchangeItemDataVo.serializer()).nullable).nullable)
        } as RR<List<ExchangeItemDataVo>>?
            ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } catch (_: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }

    // Both state and msg are checked, so state "err" with msg "no_login" still queues the LOGIN
    // jump.
    return if (parsed.state == "no_login" || parsed.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    } else if (parsed.state == "no_idcard" || parsed.msg == "no_idcard" ||
        parsed.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", SmrzJumpTask)
        RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    } else {
        parsed
    }
}
