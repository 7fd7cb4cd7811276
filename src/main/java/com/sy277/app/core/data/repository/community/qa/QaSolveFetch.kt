/*
 * Posts the parameter map and turns the reply into an RR<String?> by reading the body as text,
 * parsing it leniently to a JSON element and decoding that. Each failure becomes an "err" result
 * with a localized message, and a reply flagging a missing login or real-name check queues a jump
 * task instead of being returned.
 */
package com.sy277.app.core.data.repository.community.qa

import com.sy277.response.api.RealNameJumpTask
import com.sy277.response.api.LoginJumpTask
import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

class QaSolveFetch(
    private val map: TreeMap<String, Any>,
) {
    suspend operator fun invoke(): RR<String?> {
        val rr = try {
            val resp: ResponseBody = JPApiHelper.do277Post(map)
            val jsonText = try {
                // A read error yields null, which the elvis below turns into a parse-failure
                // result returned from invoke at once.
                resp.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                System.out.println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: ${e.message}")
                null
            } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

            val root = try {
                GlobalLenientParser.json.parseToJsonElement(jsonText)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: ${e.message}")
                null
            } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
            try {
                // The nullable serializer lets a JSON null body decode to null, which is reported
                // as a parse failure.
                GlobalLenientParser.decodeElement(root, RR.serializer(String.serializer().nullable).nullable)
            } catch (e: Exception) {
                // A body that cannot be decoded is reported as a parse failure
                null
            } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } catch (e: CancellationException) {
            // Must stay before the Exception catch, as CancellationException is an Exception and
            // would otherwise read as a network failure.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // Queue a login or real-name verification jump when the server rejects the request
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // Checked after the login case, so state "no_login" with msg "no_idcard" queues only
        // LOGIN.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
            rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }
}
